/*
 * Toggles the label at the clicked position and mirrors the change in the activity's text input.
 * Selecting appends a space and the label text. Deselecting removes every occurrence of that
 * space-prefixed text.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.adapter.OnItemClickListener;

final class UserExpectLabelListener implements OnItemClickListener {
	
	private UserExpectActivity activity;
	
	UserExpectLabelListener(UserExpectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(final int position) {
		if (!activity.labels.get(position).isSelect()) {
			activity.expectInput.setText(activity.expectInput.getText().toString() + " "
					+ activity.labels.get(position).getLebel());
			
		} else {
			activity.expectInput.setText(activity.expectInput.getText().toString().replace(
					" " + activity.labels.get(position).getLebel(), ""));
		}
		// Puts the cursor back at the end after the text was replaced.
		activity.expectInput.setSelection(activity.expectInput.getText().toString().length());
		// The flag flips only after the text edit, because the branch above reads the old state.
		activity.labels.get(position).setSelect(!activity.labels.get(position).isSelect());
		activity.adapter.notifyDataSetChanged();
	}
}
