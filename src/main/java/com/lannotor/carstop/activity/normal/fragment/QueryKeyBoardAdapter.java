package com.lannotor.carstop.activity.normal.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;

public class QueryKeyBoardAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 数据数组
	 */
	String[] date;
	/**
	 * Holds the constructor's chose value; no method in this class reads it.
	 */
	int num;

	/**
	 * 初始化
	 */
	public QueryKeyBoardAdapter(Context context, String[] date, int chose) {
		super();
		this.context = context;
		this.date = date;
		this.num = chose;
	}

	@Override
	public int getCount() {
		// 返回总个数
		return date.length;
	}

	/**
	 * 根据 position 返回位置上的数据
	 */
	@Override
	public Object getItem(int position) {
		return date[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 初始化一个保存子控件的 holder
		QueryKeyBoardHolder holder = new QueryKeyBoardHolder(this);
		// 必须 convertView 为空的情况下才进行相应的操作
		if (convertView == null) {
			// 因为 AdapterItem 中是另外一个布局文件,
			// 所以必须把这个文件加载到当前的 View 中
			convertView = View.inflate(
					context, R.layout.query_keyboard_adapter_item, null);
			// 通过当前的 View 找到ID
			holder.key = (TextView) convertView.findViewById(R.id.query_textview);
			// 把 holder 保存到这个 view 中以便复用
			convertView.setTag(holder);
		} else {
			// 如果不为空,不会再加载新的AdapterItem,
			// 直接通过这个参数找到 View 中各个子控件
			holder = (QueryKeyBoardHolder) convertView.getTag();
		}
		// 把各个控件中设置值
		holder.key.setText(date[position]);
		// A new listener is attached on every bind so a recycled key reports its current position
		// rather than the one it was first inflated for.
		holder.key.setOnClickListener(new KeyboardClickListener(this, position));
		return convertView;
	}

}
