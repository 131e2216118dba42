/*
 * Shows personal information as a list. request is delegated to PersonalInfoDataReceiver, which is
 * also the object registered for replies and is the one unregistered in onRemove. The received
 * text is stored through setInfoData. buildEntries turns that text into list entries, or sends
 * message 2 if no text has arrived. A click re-splits the same text and sends the clicked line's
 * name and content as message 3 on the UI handler.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;

import unnamed.PageLifecycle;
import unnamed.PersonalInfoAdapter;
import unnamed.PersonalInfoDataReceiver;
import unnamed.PersonalInfoEntry;
import unnamed.PersonalInfoHandler;
import unnamed.PushAction;
import unnamed.RequestRegistry;

/**
 * 个人信息：请求 3019/20237，控件 36825 的文本每行一项，“名称|内容”为一行两列，没有“|”的是标题行。
 * 点一行在窗口中显示它的名称和内容（3）；没有信息时提示（2）。
 */
public class PersonalInfoChangCheng extends LinearLayout implements PageLifecycle, AdapterView.OnItemClickListener {

	public static final int FRAME_ID = 3019;

	private PersonalInfoHandler uiHandler = new PersonalInfoHandler(this);
	private PersonalInfoDataReceiver receiver = new PersonalInfoDataReceiver(this);
	private PersonalInfoAdapter infoAdapter = new PersonalInfoAdapter(this);
	private String infoData;
	private LayoutInflater inflater;

	public PersonalInfoChangCheng(Context context) {
		super(context);
	}

	public PersonalInfoChangCheng(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater = LayoutInflater.from(getContext());
		ListView list = (ListView) findViewById(R.id.info_list);
		list.setAdapter(infoAdapter);
		list.setOnItemClickListener(this);
	}

	public static LayoutInflater getInflater(PersonalInfoChangCheng page) {
		return page.inflater;
	}

	public static void setInfoData(PersonalInfoChangCheng page, String data) {
		page.infoData = data;
	}

	public static Handler getUiHandler(PersonalInfoChangCheng page) {
		return page.uiHandler;
	}

	public static PersonalInfoAdapter getInfoAdapter(PersonalInfoChangCheng page) {
		return page.infoAdapter;
	}

	// 各行：标题行 1，名称和内容 2；没有信息时提示并返回 null（列表不变）
	public static ArrayList buildEntries(PersonalInfoChangCheng page) {
		// A null infoData means no text has been stored yet; the caller gets null and the list is
		// left unchanged.
		if (page.infoData == null) {
			page.uiHandler.sendEmptyMessage(2);
			return null;
		}
		ArrayList entries = new ArrayList();
		for (String line : page.infoData.split("\n")) {
			// The limit of 2 splits only at the first bar, so "Name|a|b" gives name "Name" and
			// content "a|b". A line without a bar yields one element and becomes a type-1 title
			// row with null content.
			String[] item = line.split("\\|", 2);
			entries.add(new PersonalInfoEntry(page, item[0], item.length > 1 ? item[1] : null, item.length > 1 ? 2 : 1));
		}
		return entries;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position maps straight to a line because buildEntries makes exactly one entry per
		// line, in the same order.
		String[] item = infoData.split("\n")[position].split("\\|", 2);
		Bundle bundle = new Bundle();
		bundle.putString("title", item[0]);
		bundle.putString("content", item[1]);
		uiHandler.obtainMessage(3, bundle).sendToTarget();
	}

	public void request() {
		receiver.request();
	}

	public void onRemove() {
		// The registration belongs to the receiver, not to this view, so the receiver is what gets
		// unregistered.
		RequestRegistry.unregister(receiver);
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void onActivity() {
	}

	public void onBackground() {
	}

	public void onForeground() {
	}

	public void onPageFinishInflate() {
	}

	public void parseRuntimeParam(PushAction action) {
	}
}
