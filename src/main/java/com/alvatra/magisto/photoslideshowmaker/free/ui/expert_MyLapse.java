/*
 * Lists the video files in the VideoShow folder on external storage as a grid. Each cell shows a
 * thumbnail, a cleaned-up name and the file size, with buttons to play, share or delete the file.
 * onCreate sets up the navigation drawer and ads, creates the folder if needed and, when the
 * listing is non-empty, starts the getList task. That task builds one HashMap per file on a
 * background thread into the shared list field, then hands that list to a new ListViewAdapter on
 * the grid. Delete reruns the same task after removing the file, while play and share pass the
 * file to other apps through intents.
 */
package com.alvatra.magisto.photoslideshowmaker.free.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatra.magisto.photoslideshowmaker.free.R;
import com.alvatra.start.expert_NavigationDrawer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class expert_MyLapse extends ActionBarActivity implements expert_NavigationDrawer.NavigationDrawerCallbacks {

	/**
	 * Found by id in the inflated layout and set up at once in onCreate, so the layout must
	 * contain this fragment.
	 */
	private expert_NavigationDrawer mNavigationDrawerFragment;
	String SCAN_PATH;
	GridView gv;
	Context context;
	Bundle b;
	ImageView Back;
	ListView lv;
	int listposition;
	String PATH;
	String[] lapseVids;
	File dir;
	String Status, Msg, user_id;
	ArrayList pair;
	ProgressDialog pd;
	public static String VideoFile = "videoFile";
	ArrayList bmplist = new ArrayList();
	boolean flag = true;
	/**
	 * Rows built by getList, one HashMap per video with keys name (full path), disname (file
	 * name), img (thumbnail Bitmap, possibly null) and size (formatted text); each adapter reads
	 * the list object it was given.
	 */
	ArrayList list = new ArrayList();
	ArrayList listPublic = new ArrayList();
	ArrayList pathlist = new ArrayList();
	/**
	 * Scratch reference to the row being drawn or acted on; getView overwrites it for every cell,
	 * so the click handlers fetch their row again by position rather than relying on it.
	 */
	HashMap resultp = new HashMap();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forces portrait whenever the configuration changes, for example after a rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.expert_expert_myvideo);

		mNavigationDrawerFragment = (expert_NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.f2);

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.f2, (DrawerLayout) findViewById(R.id.d2));

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.expert_expert_adView);
		AdRequest adViewRequest = new AdRequest.Builder().build();
		adView.loadAd(adViewRequest);

		// Look up the interstitial ad as a resource and load a request.
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.expert_admob_inter));
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitial.loadAd(interstitialRequest);

		// Shows the interstitial as soon as it finishes loading, so it appears over this screen
		// without any user action; a failed load is ignored.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					Log.d("errorrrrrrrrr", "Interstitial ad was not ready to be shown.");
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

		});

		context = this;
		b = getIntent().getExtras();
		gv = (GridView) findViewById(R.id.expert_expert_gridView1);

		PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "VideoShow";
		dir = new File(PATH);

		// Creates the folder if it is absent, so on a first run the listing below finds it empty.
		dir.mkdirs();

		// list() returns null if the path is not a readable directory, which the check below
		// treats like an empty folder.
		lapseVids = dir.list();

		if (lapseVids != null && lapseVids.length > 0) {
			list.clear();
			new getList().execute();
		} else {
			Toast t = Toast.makeText(expert_MyLapse.this, "No Movie found..", Toast.LENGTH_LONG);
			t.show();
		}

	}

	/**
	 * Builds the grid rows off the main thread; onPreExecute and onPostExecute run on the main
	 * thread, so the progress dialog is shown and dismissed there and the adapter is installed
	 * there.
	 */
	class getList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(expert_MyLapse.this);
			pd.setTitle(expert_MyLapse.this.getResources().getString(R.string.expert_app_name));
			pd.setMessage("loading...");
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Walks the names in reverse of the order dir.list returned them, so the grid shows
			// them in that reversed order.
			for (int i = (lapseVids.length - 1); i >= 0; i--) {
				String size = "";
				File file = new File(PATH + File.separator + lapseVids[i]);
				// Sizes above one mebibyte show in MB, otherwise in KB, both with two decimals:
				// 1,572,864 bytes gives 1.50 MB, 512,000 bytes gives sizeMb 0.49 and so 500.00 KB,
				// and exactly 1,048,576 bytes is not above 1 and shows as 1024.00 KB.
				double sizeMb = (file.length()) / 1024.0;
				sizeMb = sizeMb / 1024.0;
				double sizeKb = file.length() / 1024.0;
				DecimalFormat df = new DecimalFormat("0.00");
				if (sizeMb > 1) {
					size = df.format(sizeMb).concat(" MB");
				} else {
					size = df.format(sizeKb).concat(" KB");
				}

				HashMap resultpp = new HashMap();
				Log.e("video", "" + lapseVids[i]);
				// createVideoThumbnail returns null for a file it cannot decode. getView then
				// falls back to the app icon. The small kind keeps every cell's picture in memory
				// at once affordable.
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(PATH + File.separator + lapseVids[i], MediaStore.Video.Thumbnails.MINI_KIND);

				Log.e("Thumb", "" + thumb);
				resultpp.put("name", PATH + File.separator + lapseVids[i]);
				resultpp.put("disname", lapseVids[i]);
				resultpp.put("img", thumb);
				resultpp.put("size", size);

				System.out.println("File Path : " + file.getPath() + ", File size : " + sizeKb + " KB");
				list.add(resultpp);

			}
			return null;
		}

		protected void onPostExecute(Void result) {
			pd.dismiss();
			// Each run builds a new adapter over the filled list, replacing whatever the grid
			// showed before.
			ListViewAdapter adapter = new expert_MyLapse.ListViewAdapter(expert_MyLapse.this, list);
			gv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);

		}
	};

	// ----------List Adpater--------
	public class ListViewAdapter extends BaseAdapter {
		/**
		 * Adapter over the row maps; getItem and getItemId return fixed values, so cells identify
		 * their rows only by position.
		 */
		LayoutInflater inflater;
		Context context;
		ArrayList data;

		public ListViewAdapter(Context context, ArrayList list1) {
			this.context = context;
			this.data = list1;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh cell without reusing convertView, so every cell gets its
			// own listeners bound to its position.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.expert_expert_raw, parent, false);

			ImageView mediaPreview = (ImageView) itemView.findViewById(R.id.expert_expert_MediaPreview);
			TextView name = (TextView) itemView.findViewById(R.id.expert_expert_textname);
			ImageView play = (ImageView) itemView.findViewById(R.id.expert_expert_playbtn);
			ImageView delete = (ImageView) itemView.findViewById(R.id.expert_expert_delete_btn);
			ImageView share = (ImageView) itemView.findViewById(R.id.expert_expert_share_btn);
			
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					AlertDialog.Builder builder = new AlertDialog.Builder(expert_MyLapse.this);
					builder.setMessage("Are you sure you want to delete?");
					builder.setPositiveButton("Delete",
							new DialogInterface.OnClickListener() {

								@SuppressWarnings("static-access")
								public void onClick(
										DialogInterface dialog, int id) {

									// Looks the row up again by the position captured for this
									// cell, since later getView calls may have overwritten
									// resultp.
									resultp = (HashMap) data.get(position);
									File file = new File(
											resultp.get("name").toString());
									file.delete();

									PATH = Environment
											.getExternalStorageDirectory()
											.getPath()
											+ File.separator
											+ getResources()
													.getString(
															R.string.expert_app_name);
									File dir = new File(PATH);

									dir.mkdirs();

									lapseVids = dir.list();
									// The grid is reloaded from a new directory listing by running
									// the loader again into a new list, so the shown adapter keeps
									// its own until the new one replaces it.
									list = new ArrayList();
									new getList().execute();
								}
							});
					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					builder.show();

				}
			});

			
			
			share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					expert_MyLapse.this.resultp = (HashMap) ListViewAdapter.this.data
							.get(position);
					File file = new File(
							expert_MyLapse.this.resultp.get("name").toString());

					// Sends the file as a file URI under ACTION_SEND with a generic video type;
					// the chooser lets the user pick the receiving app each time.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("video/*");

					intent.putExtra(android.content.Intent.EXTRA_STREAM,
							Uri.fromFile(file));

					startActivity(Intent.createChooser(intent,
							"Share video using"));

				}

			});

			// Rows whose thumbnail could not be made show the app icon instead.
			resultp = (HashMap) data.get(position);
			if (resultp.get("img") != null) {
				mediaPreview.setImageBitmap((Bitmap) resultp.get("img"));
			} else {
				Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.expert_app_icon);
				mediaPreview.setImageBitmap(bMap);
			}

			// Percent signs become colons, underscores become spaces, and everything from the
			// first dot on is dropped, so trip_2%30.mp4 shows as trip 2:30; a name without a dot
			// is shown whole.
			String videoName = String.valueOf(resultp.get("disname"));

			videoName = videoName.replace("%", ":");
			videoName = videoName.replace("_", " ");

			String videoname = videoName.contains(".") ? videoName.substring(0, videoName.indexOf(".")) : videoName;

			name.setText(videoname);

			play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					expert_MyLapse.this.resultp = (HashMap) ListViewAdapter.this.data
							.get(position);
					File file = new File(
							expert_MyLapse.this.resultp.get("name").toString());

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "video/*");
					context.startActivity(intent);
				}
			});

			return itemView;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed here too, so that a load still running leaves no dialog behind.
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home (up) button acts like Back.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
