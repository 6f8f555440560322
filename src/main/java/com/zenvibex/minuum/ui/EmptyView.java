/*
 * Acts as a zero-sized view that draws nothing and anchors three popups: the keyboard view, a
 * handle up and to the left of it, and a handle down and to the right, shifted by the keyboard's
 * stretch. Attaching the view, or touching it, calls moveToDefault, which sets the keyboard UI
 * offset and calls showPopups with the same coordinates; detaching dismisses all three popups.
 * showPopups builds each popup on first use and then repositions all three, with
 * LeftHandleTouchListener and RightHandleTouchListener receiving touches on the handles' control
 * views. captureOrigin records this view's location through the keyboard, and the four conversion
 * methods subtract or add that origin.
 */
package com.zenvibex.minuum.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvibex.common.ui.PopupAnchor;
import com.zenvibex.minuum.MinuumKeyboardService;
import com.zenvibex.minuumkeyboard.R;

public class EmptyView extends TextView implements View.OnTouchListener, PopupAnchor {

	/**
	 * Must be set through setKeyboard before the view is attached or touched, since moveToDefault
	 * and showPopups use it without a null check.
	 */
	MinuumKeyboardService keyboard;
	/**
	 * Each popup is created on the first showPopups call and reused by later calls.
	 */
	private PopupWindow anchorPopup;
	private PopupWindow leftPopup;
	PopupWindow rightPopup;

	@Override
	public void setKeyboard(MinuumKeyboardService keyboard) {
		this.keyboard = keyboard;
	}

	protected final int handleSize = 42;
	protected final int handleHalf = 18;

	public EmptyView(Context context) {
		// Only the one-argument constructor does not register this view as its own touch listener.
		super(context, null, 0);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnTouchListener(this);
	}

	@Override
	public View getView() {
		return this;
	}

	public void showPopups(int left, int top) {
		if (anchorPopup == null) {
			anchorPopup = new PopupWindow(getContext());
			anchorPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			PopupUtils.prepare(anchorPopup);
			anchorPopup.setClippingEnabled(false);
			anchorPopup.setTouchable(true);
			anchorPopup.setFocusable(false);
			anchorPopup.setOutsideTouchable(false);
			// Popup window contains the keyboard view.
			LinearLayout groups = (LinearLayout) keyboard.getKeyboardView();
			groups.setVisibility(View.VISIBLE);
			groups.setFocusable(true);
			groups.setFocusableInTouchMode(true);
			anchorPopup.setContentView(groups);
			anchorPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		}
		if (leftPopup == null) {
			leftPopup = new PopupWindow(getContext());
			leftPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			PopupUtils.prepare(leftPopup);
			leftPopup.setClippingEnabled(false);
			leftPopup.setTouchable(true);
			leftPopup.setFocusable(false);
			leftPopup.setOutsideTouchable(false);
			// Popup window contains a control point handle.
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout groups = (LinearLayout) inflater.inflate(R.drawable.controlpoint, null);
			groups.setVisibility(View.VISIBLE);
			groups.setFocusable(true);
			groups.setFocusableInTouchMode(true);
			leftPopup.setContentView(groups);
			leftPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			groups.findViewById(R.id.control).setOnTouchListener(new LeftHandleTouchListener(this));
		}
		if (rightPopup == null) {
			rightPopup = new PopupWindow(getContext());
			rightPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			PopupUtils.prepare(rightPopup);
			rightPopup.setClippingEnabled(false);
			rightPopup.setTouchable(true);
			rightPopup.setFocusable(false);
			rightPopup.setOutsideTouchable(false);
			// Popup window contains a control point handle.
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout groups = (LinearLayout) inflater.inflate(R.drawable.controlpoint, null);
			groups.setVisibility(View.VISIBLE);
			groups.setFocusable(true);
			groups.setFocusableInTouchMode(true);
			rightPopup.setContentView(groups);
			rightPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			groups.findViewById(R.id.control).setOnTouchListener(new RightHandleTouchListener(this));
		}
		keyboard.getKeyboardView().requestLayout();
		// Each popup is shown at 0,0 first and then moved with update to its computed position.
		anchorPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
		anchorPopup.update(left, top, 0, 0);
		Point stretch = keyboard.getKeyboardUi().getStretch();

		leftPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
		// With left 200 and top -450 from moveToDefault, the left handle lands at (158, -492).
		leftPopup.update(left - handleSize, top - handleSize, 0, 0);

		// lower-right handle, offset by the keyboard's stretch
		rightPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
		// With left 200, top -450 and stretch (0, 0), the right handle lands at (966, -218); each
		// unit of stretch moves it one unit further.
		rightPopup.update(left + 784 + stretch.x - handleHalf, top + 250 + stretch.y - handleHalf, 0, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A zero size keeps the view from taking layout space while it stays clickable and
		// focusable.
		setMeasuredDimension(0, 0);
		setClickable(true);
		setFocusable(true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch resets the keyboard to its default position and is consumed.
		moveToDefault();
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attaching also creates the popups that onDetachedFromWindow dismisses.
		moveToDefault();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Non-null here, because onAttachedToWindow already created them through moveToDefault.
		anchorPopup.dismiss();
		leftPopup.dismiss();
		rightPopup.dismiss();
	}

	public void moveToDefault() {
		// The keyboard UI offset and the popup positions take the same pair, so the two stay in
		// step.
		keyboard.getKeyboardUi().setOffset(200, -450);
		showPopups(200, -450);
	}

	/**
	 * Does nothing; the popups stay up until the view is detached.
	 */
	@Override
	public void hide() {
	}

	/**
	 * Zero until captureOrigin runs, so until then the conversions return coordinates unchanged.
	 */
	private int offsetX;
	private int offsetY;

	@Override
	public final void captureOrigin() {
		int[] result = new int[2];
		keyboard.getLocationOf(this, result);
		offsetX = result[0];
		offsetY = result[1];
	}

	/**
	 * With a captured origin of (100, 50), screen x 130 maps to local 30, and toScreenX(30) gives
	 * back 130.
	 */
	@Override
	public final int toLocalX(int screenX) {
		return screenX - offsetX;
	}

	@Override
	public final int toLocalY(int screenY) {
		return screenY - offsetY;
	}

	@Override
	public final int toScreenX(int localX) {
		return offsetX + localX;
	}

	@Override
	public final int toScreenY(int localY) {
		return offsetY + localY;
	}
}
