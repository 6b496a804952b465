/*
 * A title-less dialog with a title, a message and one button, plus static helpers that build and
 * show it in a single call. The text and the button are set by looking up views in the content
 * layout, so the layout has to be set first. Every show goes through the overridden show, which
 * applies the shared animation setting and, when immersive mode is on, keeps the window
 * unfocusable until it is visible.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import app.core.DrawableIds;
import app.core.LayoutIds;
import app.core.ViewIds;
import app.util.DialogCallback;

public class MessageDialog extends Dialog
{
	/**
	 * Static and shared, so changing it affects every dialog built afterwards with the
	 * one-argument constructor.
	 */
	public static int defaultBackground = DrawableIds.message_box;
	public static AnimationType animation = AnimationType.Default;
	
	public MessageDialog(Context context)
	{
		super(context);
		// The window feature must be requested before setupLayout sets the content view, or
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupLayout(LayoutIds.single_button_dialog, defaultBackground);
	}
	
	public void setTitleAndMessageResources(int titleId, int messageId)
	{
		TextView view = (TextView) findViewById(ViewIds.title);
		view.setText(titleId);
		
		view = (TextView) findViewById(ViewIds.message);
		view.setText(messageId);
	}
	
	public void setOkButton(int okText, DialogCallback onClick)
	{
		// The same dialog is passed twice to the listener, and a null callback is allowed.
		OkTouchListener listener = new OkTouchListener(this, this, onClick);
		
		Button btn = (Button) findViewById(ViewIds.dialogButtonOK);
		btn.setText(okText);
		btn.setOnTouchListener(listener);
	}
	
	/**
	 * True only for an ACTION_UP whose coordinates are inside the view, with the edges counted as
	 * inside: with a width of 100, x of 100 counts and x of -1 does not.
	 */
	public boolean isTouchInside(View view, MotionEvent event)
	{
		boolean result = false;
		
		if(event.getAction() == android.view.MotionEvent.ACTION_UP)
		{
			float x = event.getX();
			float y = event.getY();
			int width = view.getWidth();
			int height = view.getHeight();
				
			result = (x >= 0 && x <= width) && (y >= 0 && y <= height);
		}
		
		return result;
	}
	
	public MessageDialog(Context context, int layoutId, int drawableId)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupLayout(layoutId, drawableId);		
	}
	
	/**
	 * Shows the dialog unless the context is an activity that is finishing.
	 */
	public static void showIfAlive(Context context, Dialog dialog)
	{
		// Contexts that are not activities, including null, fail the instanceof test and are
		// always shown. An activity gets the dialog only while it is not finishing.
		if(!(context instanceof Activity) || context == null || !((Activity)context).isFinishing())
		{
			dialog.show();
		}
	}
	
	public static void showDialog(Context context, int titleId, int messageId, int okTextId)
	{
		MessageDialog dialog = new MessageDialog(context);
		dialog.setTitleAndMessageResources(titleId, messageId);
		// No callback is given, so the button has no caller-supplied action.
		dialog.setOkButton(okTextId, null);
		
		showIfAlive(context, dialog);
	}
	
	public static void showTextDialog(Context context, String title, CharSequence message, String okText)
	{
		MessageDialog dialog = new MessageDialog(context);
		dialog.setTitleAndMessage(title, message);
		
		DismissTouchListener listener = new DismissTouchListener(dialog, dialog);
		
		Button button = (Button)dialog.findViewById(ViewIds.dialogButtonOK);
		button.setText(okText);
        button.setOnTouchListener(listener);
		
		showIfAlive(context, dialog);
	}
	
	public void setupLayout(int layoutId, int drawableId)
	{
		setContentView(layoutId);
		
		// A zero or negative id keeps the window's default background.
		if(drawableId > 0)
		{
			getWindow().setBackgroundDrawableResource(drawableId);
		}
	}
	
	public void setTitleAndMessage(CharSequence title, CharSequence message)
	{
		TextView view = (TextView) findViewById(ViewIds.title);
		view.setText(title);
		
		TextView mView = (TextView) findViewById(ViewIds.message);
		mView.setText(message);
		
		if (message != null)
		{
			// Long text is shrunk to 11 dip: 261 characters shrinks, 260 keeps the layout's size.
			// A null message keeps the size too.
			if (message.length() > 260)
			{
				mView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setTitle(int image)
	{
		// Writes into the layout's title view instead of the window title, which the constructors
		// turn off. The argument is used as a string resource id.
		TextView view = (TextView) findViewById(ViewIds.title);
		view.setText(image);
	}
	
	@Override
	public void show()
	{
		if(DialogWindowHelper.immersive == false)
		{
			// The animation is written to the window attributes before super.show so it applies
			// when the window opens.
			if (animation == AnimationType.Slide)
			{
				Window window = getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				params.windowAnimations = PopupDialog.DialogSlideAnimation;
				
				window.setAttributes(params);
			}
			
			super.show();
		}
		else
		{
			// The window is kept not focusable while it is being shown
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			DialogWindowHelper.applyImmersive(getWindow());
			
			if (animation == AnimationType.Slide)
			{
				Window window = getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				params.windowAnimations = PopupDialog.DialogSlideAnimation;
				
				window.setAttributes(params);
			}
			
			super.show();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}
	
	/**
	 * Really only impacts ANIMATIONS from popping up, not the ability to close the dialog on a click.
	 */
	public enum AnimationType
	{
		Default,
		Slide
	}
}
