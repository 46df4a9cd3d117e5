/*
 * Handles taps on the menu list by row position: row 0 opens the settings screen, row 1 opens a
 * share chooser for plain text, and row 2 asks the activity for its exit confirmation dialog.
 * After any row, unknown positions included, the popup window is dismissed when one is set.
 */
package com.selsalor.signalguard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;
	
	MenuItemClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{	         
		// Positions are list indexes, so these cases depend on the order of the menu's rows.
		switch(position)
	   	{
			case 0:
			{	
				Intent settingsIntent = new Intent();
				settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				settingsIntent.setClass(activity, Setting_activity_new.class); 
				activity.startActivity(settingsIntent);
				activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.slide_down_out);
			}
			break; 
			case 1:
			{
				String shareChooserTitle = activity.getString(R.string.share_chooser_title);
				String shareText = activity.getString(R.string.share_text);
				String shareSubject = activity.getString(R.string.share_subject);
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// createChooser wraps the send intent so the user picks the target app each time.
				activity.startActivity(Intent.createChooser(sendIntent, shareChooserTitle));
				activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.slide_down_out);
		    }
			break;
			case 2:
				activity.showConfirmDialog();
				break;
			default:
				break;
		}
		 // Runs after every case, so the popup closes even for unhandled positions; a null
		 // popupwindow is skipped.
		 if (activity.popupwindow !=null)
			 activity.popupwindow.dismiss();
	}

}
