/*
 * Builds each tools-list row from the icon_item layout, filling its tools_icon image and
 * tools_text label from the IconItem at that position.
 */
package com.selsalor.signalguard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class IconItemAdapter extends ArrayAdapter {
	final ToolsFragment owner;
	public IconItemAdapter(ToolsFragment owner, Context context) {super(context, 0); 
		this.owner = owner;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only a missing one is inflated; both kinds get their image
		// and text overwritten, so no values from an earlier row remain.
		if(convertView==null){
			convertView =LayoutInflater.from(getContext()).inflate(R.layout.icon_item, null);
		}
		
		ImageView iconImageView = (ImageView)convertView.findViewById(R.id.tools_icon);
		iconImageView.setImageResource(((IconItem)getItem(position)).iconRes);
		
		TextView text = (TextView)convertView.findViewById(R.id.tools_text);
		text.setText(((IconItem)getItem(position)).title);
		
		return convertView;
	}

}
