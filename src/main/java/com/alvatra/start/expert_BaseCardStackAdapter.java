/*
 * Abstract BaseAdapter subtype that adds no members of its own.
 */
package com.alvatra.start;

import android.widget.BaseAdapter;

public abstract class expert_BaseCardStackAdapter extends BaseAdapter{
}
