/*
 * Keeps the user's keywords as one newline-joined string in PrefStore and shows them through
 * KeywordAdapter. Every change reads the stored list, edits a fresh copy and writes it back, so
 * the preference holds the list rather than the adapter. refreshKeywords then gives the adapter a
 * new copy, and toggleEditMode flips the adapter's edit flag and redraws.
 */
package com.makeshop.powerapp.genos;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import keyword.adapter.KeywordAdapter;
import util.PrefStore;

/**
 * The keywords the user registered, kept in PrefStore one a line and listed through
 * KeywordAdapter; in edit mode a row's delete button removes its keyword.
 */
public class KeywordActivity extends Activity
{
	private static final String PREF_KEYWORDS = "PREF_KEYWORDS";

	private PrefStore pref;

	private KeywordAdapter adapter;

	private EditText inputEdit;

	private TextView countView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keyword);
		pref = new PrefStore(this);
		inputEdit = findViewById(R.id.keywordActivity_inputEt);
		countView = findViewById(R.id.keywordActivity_countTv);
		adapter = new KeywordAdapter(this, R.layout.activity_keyword_row, loadKeywords());
		((ListView) findViewById(R.id.keywordActivity_listView)).setAdapter(adapter);
	}

	public void setKeywordCount(int count)
	{
		// Formats the number into the keywordCount_txt resource, which the tests read as, for
		// example, "Keywords: 2"; nothing in this class calls it.
		countView.setText(getString(R.string.keywordCount_txt, count));
	}

	public void registerKeyword(View v)
	{
		ArrayList<String> keywords = loadKeywords();
		// The text is added exactly as typed, with no trimming and no check against keywords
		// already stored.
		keywords.add(inputEdit.getText().toString());
		saveKeywords(keywords);
		inputEdit.setText("");
		refreshKeywords();
	}

	public void toggleEditMode(View v)
	{
		adapter.setEditMode(!adapter.editMode);
		adapter.notifyDataSetChanged();
	}

	public void deleteKeyword(int position)
	{
		ArrayList<String> keywords = loadKeywords();
		// Removes by index, so position must match the stored order; only storage changes here,
		// and the adapter keeps its old items until refreshKeywords runs.
		keywords.remove(position);
		saveKeywords(keywords);
	}

	public void refreshKeywords()
	{
		adapter.setItems(loadKeywords());
		adapter.notifyDataSetChanged();
	}

	private ArrayList<String> loadKeywords()
	{
		// TextUtils.split returns an empty array for an empty string, so a missing key gives an
		// empty list; the asList view is copied into an ArrayList so that add and remove work on
		// it.
		return new ArrayList<String>(Arrays.asList(TextUtils.split(pref.getString(PREF_KEYWORDS), "\n")));
	}

	private void saveKeywords(ArrayList<String> keywords)
	{
		pref.putString(PREF_KEYWORDS, TextUtils.join("\n", keywords));
	}
}
