/*
 * Binds a list of RecomApp records to list rows built from the myecore_lv_recom_app layout,
 * filling an icon, the app name and the recommendation text. Rows are recycled through a
 * ViewHolder kept in each row's tag, and a null list is reported as empty by the count and item
 * methods.
 */
package com.torveren.myecore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billcore.image.ImageLogic;
import com.torveren.myecore.R;
import com.torveren.myecore.bean.RecomApp;

import java.util.ArrayList;

public class RecomAppAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private ArrayList<RecomApp> recomAppList ;

	public RecomAppAdapter(Context context, ArrayList<RecomApp> recomAppList) {
		this.context = context;
		this.recomAppList = recomAppList;
		layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list counts as zero rows, so the list view never asks getView to bind anything
		// from it.
		return recomAppList != null ? recomAppList.size() : 0;
	}

	public Object getItem(int position) {
		return recomAppList != null ? recomAppList.get(position) : null;
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change if the list is
		// reordered.
		return recomAppList != null ? position : 0;
	}

	/**
	 * Held in the row's tag so findViewById runs once per inflated row instead of on every bind;
	 * recomApp records the item the row currently shows.
	 */
	class ViewHolder {
		public RelativeLayout index_layout;
		public ImageView iv_icon;
		public TextView tv_appname;
		public TextView tv_intro;
		public RecomApp recomApp;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.myecore_lv_recom_app, null);
			viewHolder = new ViewHolder();
			viewHolder.index_layout = (RelativeLayout) convertView
					.findViewById(R.id.index_layout);
			viewHolder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.tv_appname = (TextView) convertView
					.findViewById(R.id.tv_appname);
			viewHolder.tv_intro = (TextView) convertView
					.findViewById(R.id.tv_intro);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder, so only the data below is rebound.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		RecomApp recomApp = recomAppList.get(position);
		viewHolder.recomApp = recomApp;
		
		// With an empty icon_url no load is started, so a recycled row keeps whatever image it
		// last displayed.
		if (!TextUtils.isEmpty(recomApp.icon_url)) {
			ImageLogic.loadImage(recomApp.icon_url, viewHolder.iv_icon);
		}
		viewHolder.tv_appname.setText(recomApp.app_name);
		viewHolder.tv_intro.setText(recomApp.recom_text);

		return convertView;
	}
}
