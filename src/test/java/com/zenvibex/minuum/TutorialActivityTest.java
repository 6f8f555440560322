/*
 * Builds TutorialActivity through setup, so create, start and resume have run. It then checks that
 * the window has no title bar and keeps the screen on, that the editor holds focus with the
 * expected IME action label, and that the options menu can be created.
 */
package com.zenvibex.minuum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenvibex.minuumkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

	@Test
	public void opensWithoutTitleKeepingTheScreenOnAndFocusesItsEditor() {
		TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();

		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		EditText editor = (EditText) activity.findViewById(R.id.tutorial_text_editor);
		assertTrue(editor.isFocused());
		// This compares the resolved label text, so changing that string resource breaks the
		// assertion.
		assertEquals("Return to the Minuum guide", editor.getImeActionLabel());
		// The options panel asks the activity for its menu, which inflates R.menu.tutorial.
		assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new RoboMenu(activity)));
	}
}
