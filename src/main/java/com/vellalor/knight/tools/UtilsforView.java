/*
 * Inflates small row views that show a label and a value in two colors, rendering each pair as
 * HTML font markup through Html.fromHtml. The shorter overloads supply default label and value
 * colors. getInstance keeps one shared instance and swaps in the newest context on each call, so
 * views built through it inflate with the context passed most recently.
 */
package com.vellalor.knight.tools;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vellalor.knight.R;

/**
 * 
 * 处理字符前后颜色不同的问题
 *
 */
public class UtilsforView {
	private static UtilsforView utilsforView = null;

	private Context context = null;

	
	
	/**
	 * The constructor is public, so an instance created directly keeps its own context and is not
	 * changed by getInstance.
	 */
	public UtilsforView(Context context) {
		super();
		this.context = context;
	}


	public static UtilsforView getInstance(Context context) {
		if (utilsforView == null) {
			utilsforView = new UtilsforView(context);
		}else{
			utilsforView.context = context;
		}
		return utilsforView;
	}
	public View upitemtvforhtml_onetv(String tip,String content){
		return upitemtvforhtml_onetv(tip, content, "#b2b2b2", "#4a4a4a");
	}
	public View upitemtvforhtml_twotv(String tip1,String content1,String tip2,String content2){
		return upitemtvforhtml_twotv(tip1, content1, tip2, content2,"#b2b2b2","#4a4a4a");
	}
	public View upitemtvforhtml_onetv(String tip,String content,String tipcolor,String contentcolor) {
		// Inflating with a null parent means the layout attributes on the layout's root are not
		// applied, so the container the caller adds the view to decides its size.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_view_onetv, null);
		TextView tvcontent = (TextView) view
				.findViewById(R.id.item_view_onetv);
		// tip and content go into the markup unescaped, so any '<' or '&' in them is parsed as
		// HTML. &nbsp; keeps a single unbreakable space between label and value.
		tvcontent.setText(Html.fromHtml("<font color='"+tipcolor+"'>"+tip+"</font>&nbsp;<font color='"+contentcolor+"'>"+content+"</font>"));
		return view;
	}

	public View upitemtvforhtml_twotv(String tip1,String content1,String tip2,String content2,String tipcolor,String contentcolor) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_view_twotv, null);
		TextView tvtip = (TextView) view
				.findViewById(R.id.item_view_tvtip);
		TextView tvcontent = (TextView) view
				.findViewById(R.id.item_view_tvcontent);
		// Both text views use the same color pair: each line's label gets tipcolor and its value
		// gets contentcolor.
		tvtip.setText(Html.fromHtml("<font color='"+tipcolor+"'>"+tip1+"</font>&nbsp;<font color='"+contentcolor+"'>"+content1+"</font>"));
		tvcontent.setText(Html.fromHtml("<font color='"+tipcolor+"'>"+tip2+"</font>&nbsp;<font color='"+contentcolor+"'>"+content2+"</font>"));
		return view;
	}


}
