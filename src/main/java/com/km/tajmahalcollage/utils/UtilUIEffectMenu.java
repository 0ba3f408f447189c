/*
 * Fills a strip with one 64dp-square image per drawable id, in order, and reports a click through
 * EffectSelectListener with the index of the tapped image.
 */
package com.km.tajmahalcollage.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.tajmahalcollage.listener.EffectSelectListener;

public class UtilUIEffectMenu {

	/** One image per sticker id in the strip; a click selects that sticker's index. */
	public static void loadEffectsShape(Context context, int[] ids, LinearLayout layout,
			final EffectSelectListener listener) {
		// Converts 64dp to pixels: at a density of 2 that is 128 pixels per side.
		int size = (int) (64 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < ids.length; i++) {
			// A final copy of i, so each click listener reports its own index and not the loop's
			// last value.
			final int index = i;
			ImageView image = new ImageView(context);
			image.setImageResource(ids[i]);
			image.setPadding(8, 8, 8, 8);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onStickerSelected(index);
				}
			});
			layout.addView(image, new LinearLayout.LayoutParams(size, size));
		}
	}
}
