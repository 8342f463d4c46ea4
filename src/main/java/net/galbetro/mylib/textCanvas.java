/*
 * An empty View subclass with both standard constructors, so it can be built in code or inflated
 * from layout XML.
 */
package net.galbetro.mylib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * GLビューの上に重ねる文字表示用のビュー
 */
public class textCanvas extends View {
	public textCanvas(Context context) {
		super(context);
	}

	public textCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
