package com.alvatra.start;

public class expert_Likes {

	/**
	 * Creates a new instance of Likes.
	 */
	public expert_Likes() {
	}

	/**
	 * Defines possible states of a like.
	 */
	public enum Like {

		None(0), Liked(1), Disliked(2);

		public final int value;

		private Like(int value) {
			this.value = value;
		}

		/**
		 * Returns null for any value other than 0, 1 or 2, so callers must check.
		 */
		public static Like fromValue(int value) {
			for (Like style : Like.values()) {
				if (style.value == value) {
					return style;
				}
			}
			return null;
		}
	}

}
