/*
 * Robolectric tests that drive KeywordActivity through its buttons and read back the drawn rows
 * and the count label. start launches a fresh activity and registers each given keyword; calling
 * it with none relaunches the screen to check what was stored. row idles the main looper first so
 * the ListView has laid out its children before they are read.
 */
package com.makeshop.powerapp.genos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeywordTest
{
	private KeywordActivity activity;

	private void start(String... keywords)
	{
		activity = Robolectric.setupActivity(KeywordActivity.class);
		for (String keyword : keywords)
		{
			((EditText) activity.findViewById(R.id.keywordActivity_inputEt)).setText(keyword);
			activity.findViewById(R.id.keywordActivity_registerBtn).performClick();
		}
	}

	private View row(int position, int id)
	{
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(R.id.keywordActivity_listView);
		return list.getChildAt(position).findViewById(id);
	}

	private TextView keyword(int position)
	{
		return (TextView) row(position, R.id.keywordActivity_rowTvKeyword);
	}

	/** The keywords the list shows, then the count. */
	private List<String> shown()
	{
		shadowOf(Looper.getMainLooper()).idle();
		List<String> shown = new ArrayList<String>();
		ListView list = activity.findViewById(R.id.keywordActivity_listView);
		for (int i = 0; i < list.getChildCount(); i++)
		{
			shown.add(keyword(i).getText().toString());
		}
		// The count label comes last, e.g. [shoes, bags, Keywords: 2].
		shown.add(((TextView) activity.findViewById(R.id.keywordActivity_countTv)).getText().toString());
		return shown;
	}

	@Test
	public void registerThenDeleteInEditModeIsKept()
	{
		start("shoes", "bags");
		assertEquals(List.of("shoes", "bags", "Keywords: 2"), shown());
		// Rows are expected to be grey outside edit mode and black inside it.
		assertEquals(0xffcccccc, keyword(0).getCurrentTextColor());
		activity.findViewById(R.id.keywordActivity_editBtn).performClick();
		assertEquals(0xff000000, keyword(0).getCurrentTextColor());
		row(0, R.id.keywordActivity_rowBtnDel).performClick();
		assertEquals(List.of("bags", "Keywords: 1"), shown());
		// A new activity reading PrefStore still shows only bags, so the delete was stored and not
		// just drawn.
		start();
		assertEquals(List.of("bags", "Keywords: 1"), shown());
	}

	@Test
	public void deleteOutsideEditModeDoesNothing()
	{
		start("shoes", "bags");
		// Outside edit mode the delete button is expected to change nothing.
		row(1, R.id.keywordActivity_rowBtnDel).performClick();
		assertEquals(List.of("shoes", "bags", "Keywords: 2"), shown());
	}
}
