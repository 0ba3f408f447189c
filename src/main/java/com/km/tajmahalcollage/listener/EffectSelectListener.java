/*
 * Callback for when a sticker is picked by its index.
 */
package com.km.tajmahalcollage.listener;

public interface EffectSelectListener {

	void onStickerSelected(Integer index);
}
