/*
 * Shows a full-screen tutorial screen with a single text editor. It keeps the screen on while
 * shown, gives the editor focus on creation and on every resume, and labels the input method's
 * action key to lead back to the guide.
 */
package com.zenvibex.minuum;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenvibex.minuumkeyboard.R;

public class TutorialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must run before setContentView, because window features cannot be requested once content
	    // is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_tutorial);
		
		EditText text = (EditText) findViewById(R.id.tutorial_text_editor);
		// Replaces the text on the input method's action key for this editor, using action id 0.
		text.setImeActionLabel("Return to the Minuum guide", 0);
		
		text.requestFocus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Focus is requested again on every resume, so the editor has focus each time the activity
		// returns to the foreground.
		findViewById(R.id.tutorial_text_editor).requestFocus();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tutorial, menu);
		return true;
	}

}
