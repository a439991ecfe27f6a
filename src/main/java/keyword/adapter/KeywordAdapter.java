/*
 * Binds a list of keyword strings to rows that show the keyword and a delete button. An edit-mode
 * flag sets the text colour and decides whether a delete button acts. getCount reports the current
 * count to the KeywordActivity context on each call, so the context must be that activity. A
 * delete goes through the activity's deleteKeyword and refreshKeywords, not through the list held
 * here.
 */
package keyword.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.makeshop.powerapp.genos.KeywordActivity;
import com.makeshop.powerapp.genos.R;

import java.util.ArrayList;

public class KeywordAdapter extends ArrayAdapter<String>
{
	
	public boolean editMode = false;

	private Context context;

	/**
	 * getItem, size, getCount and getView read this field, not the list given to the superclass;
	 * setItems can replace it.
	 */
	private ArrayList<String> items;

	private LayoutInflater inflater;

	/**
	 * Shared across getView calls and reassigned on each call, so it only refers to the row being
	 * bound.
	 */
	private ViewHolder holder;

	public KeywordAdapter(Context context, int textViewResourceId, ArrayList<String> items)
	{
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public String getItem(int position)
	{
		if (items != null)
		{
			return items.get(position);
		}
		else
		{
			return null;
		}
	}

	public int size()
	{
		if (items != null)
		{
			return items.size();
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Nothing is redrawn here; the new colour and delete behaviour apply from the next getView.
	 */
	public void setEditMode(boolean state)
	{
		this.editMode = state;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}


	/**
	 * Called by the list framework as well as by other code, so setKeywordCount runs on each
	 * layout pass. It receives 0 when items is null.
	 */
	@Override
	public int getCount()
	{
		if (items != null)
		{
			int size = items.size();
			((KeywordActivity) context).setKeywordCount(size);

			return items.size();
		}
		else
		{
			((KeywordActivity) context).setKeywordCount(0);
			return 0;
		}
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view;
		if (convertView == null)
		{
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.activity_keyword_row, parent, false);
			view.setTag(holder);
			holder.keywordText = view.findViewById(R.id.keywordActivity_rowTvKeyword);
			holder.deleteButton = view.findViewById(R.id.keywordActivity_rowBtnDel);
			// The listener is attached only when a row is inflated. Because recycled rows show
			// different positions, it works out the row's position at click time.
			holder.deleteButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (editMode)
					{
						// row -> its container -> the ListView holding the rows
						View row = (View) v.getParent();
						LinearLayout rowContainer = (LinearLayout) row.getParent();
						ListView list = (ListView) rowContainer.getParent();

						// This asks the ListView which position the clicked row currently shows,
						// instead of using a captured position.
						int deletePosition = list.getPositionForView(row);
						((KeywordActivity) context).deleteKeyword(deletePosition);
						((KeywordActivity) context).refreshKeywords();
					}

				}
			});
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// A null entry leaves the row's earlier text in place on a recycled view.
		String keyword = items.get(position);
		if (keyword != null)
		{
			holder.keywordText.setText(keyword);
		}

		// The lighter colour marks rows as not editable; the darker colour is used in edit mode.
		if (!editMode)
		{
			holder.keywordText.setTextColor(Color.parseColor("#cccccc"));
		}
		else
		{
			holder.keywordText.setTextColor(Color.parseColor("#000000"));
		}

		return view;
	}

	class ViewHolder
	{
		TextView keywordText;

		LinearLayout deleteButton;
	}
}
