/*
 * Callback for when a text object is removed.
 */
package com.km.tajmahalcollage.listener;

import com.km.tajmahalcollage.utils.TextObject;

public interface DialogActionListener {

	void onTextRemoved(TextObject textObject);
}
