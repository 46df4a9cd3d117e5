/*
 * Binds a list of strings to rows inflated from text_list_item, reusing recycled rows through a
 * ViewHolder kept in each row's tag. Each row shows its string in white, plus an icon chosen by
 * position.
 */
package com.selsalor.utils.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import com.selsalor.signalguard.R;

public class TextListAdapter extends BaseAdapter {

	/**
	 * getView casts each element to CharSequence, so every element must be one.
	 */
	private List items;
	private Context context;

	public TextListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int pos) {
		return items.get(pos);
	}

	public long getItemId(int pos) {
		// The row position doubles as its id.
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.text_list_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.title = (TextView) convertView.findViewById(R.id.listview_item_text);
			holder.icon = (ImageView) convertView.findViewById(R.id.listview_item_icon);
		} else {
			// On a recycled row, the holder stored at inflation supplies the views without another
			// lookup.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setTextColor(Color.WHITE);
		holder.title.setText((CharSequence) items.get(pos));
		// Rows 0 and 1 get fixed icons; row 2 and any row past it hide their icon.
		switch (pos) {
		case 0:
			// Visibility is set on every bind because a recycled row may still carry the previous
			// row's hidden icon.
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.alert);
			break;
		case 1:
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.check_updata);
			break;
		case 2:
		default:
			holder.icon.setVisibility(View.INVISIBLE);
			break;
		}
		return convertView;
	}
}
