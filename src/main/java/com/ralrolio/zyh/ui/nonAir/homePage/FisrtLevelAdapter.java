/*
 * Backs a list where each row shows one HomePagePromote as a category button plus up to six brand
 * buttons filled from its SecondLevel entries. getView saves the row's position in a ViewHolder
 * tagged on the row view. On click, the shared listener reads that position back through the
 * button's parent views. It then opens the store screen for the category button or the brand
 * detail screen for the matching brand entry.
 */
package com.ralrolio.zyh.ui.nonAir.homePage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.HomePagePromote;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.ui.brandDetail.BrandDetailActivity;
import com.ralrolio.zyh.ui.nonAir.shop.StoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @discription 首页精品推荐列表的Adapter
 */
public class FisrtLevelAdapter extends BaseAdapter {
	private Context context;//上下文对象
	private MyClickListener itemclicklistener;//精品推荐的店铺品牌区域分别的点击事件监听器
	/**
	 * Holds only the holder of the row bound most recently. Clicks read the holder from the row
	 * view's tag instead.
	 */
	private ViewHolder holder;//内部类
	List<HomePagePromote> list;//首页精品推荐数据
	
	public FisrtLevelAdapter(Context context) {
		super();
		this.context = context;
		// Starts empty so getCount returns 0 until data is set.
		list = new ArrayList<HomePagePromote>();
	}

	/**
	 * @param list 精品推荐数据
	 */
	public void setFisrtLevelAdapter(List<HomePagePromote> list){
		// The listener is created here, not in the constructor. Rows bound before this call get a
		// null listener, so their buttons do nothing when clicked.
		itemclicklistener = new MyClickListener();
		// A null argument keeps the previous list.
		if (list != null) {
			this.list = list;
		}
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.fisrt_level_item, null);
			//创建一个 ViewHolder并保存对其子组件的引用
			holder = new ViewHolder();
			//首页精品”热词区“中共6个品牌按钮
			holder.button = new Button[6];
			//获取每一个条目的6个按钮
			holder.button[0] = (Button) convertView.findViewById(R.id.fisrt_level_bt1);
			// Array order differs from the id numbers: index 1 is bt3, 2 is bt5, 3 is bt2 and 4 is
			// bt4. The click switch uses the same mapping, so bt3 opens entry 1.
			holder.button[1] = (Button) convertView.findViewById(R.id.fisrt_level_bt3);
			holder.button[2] = (Button) convertView.findViewById(R.id.fisrt_level_bt5);
			holder.button[3] = (Button) convertView.findViewById(R.id.fisrt_level_bt2);
			holder.button[4] = (Button) convertView.findViewById(R.id.fisrt_level_bt4);
			holder.button[5] = (Button) convertView.findViewById(R.id.fisrt_level_bt6);
			//精品推荐的分类区域的分类按钮
			holder.mFisrt_level_bt0 = (Button) convertView.findViewById(R.id.fisrt_level_bt0);
			//将ViewHolder存储在View中（即将它的引用粘贴到View中）
			convertView.setTag(holder);
		}else {
			//重用ViewHolder
			holder = (ViewHolder) convertView.getTag();
		}
		//获取POJO对象PromoteResult中包含的数据
		HomePagePromote hpp = list.get(position);
		//获取第二层的集合
		List<HomePagePromote.SecondLevel> list = hpp.getResult();
		// Each index i addresses button[i]; buttons without a brand in this row are cleared.
		for (int i = 0; i < holder.button.length; i++) {
			//品牌文本不为null且不为空时才显示效果
			if (i < list.size() && list.get(i).getBrand()!=null && !list.get(i).getBrand().equals("")){
				holder.button[i].setText(list.get(i).getBrand());
				holder.button[i].setClickable(true);
				//实现按钮点击跳转
				holder.button[i].setOnClickListener(itemclicklistener);
				
			} else {
				// Text and listener are cleared because a recycled row could otherwise keep the
				// previous row's brand and click target.
				holder.button[i].setText("");
				holder.button[i].setOnClickListener(null);
				holder.button[i].setClickable(false);
			}
		}
		// The category button is active only when the first-level text is non-null and non-empty.
		if (hpp.getFisrtLevel()!=null && !hpp.getFisrtLevel().equals("")){
			holder.mFisrt_level_bt0.setText(hpp.getFisrtLevel());
			holder.mFisrt_level_bt0.setOnClickListener(itemclicklistener);
			holder.mFisrt_level_bt0.setClickable(true);
		} else {
			holder.mFisrt_level_bt0.setText("");
			holder.mFisrt_level_bt0.setOnClickListener(null);
			holder.mFisrt_level_bt0.setClickable(false);
		}
		// Set on every bind so a recycled row view reports the row it shows now, not the one it
		// was created for.
		holder.position = position;
		return convertView;
	}
	/**
	 * @discription 实现按钮点击跳转
	 * @param position
	 * @param coordinates
	 */
	private void getPromoteResult(int position, int coordinates) {
		HomePagePromote prr = list.get(position);
		//获取第二层数据集合中下标为coordinates的品牌
		HomePagePromote.SecondLevel sl = prr.getResult().get(coordinates);
		Intent intent = new Intent();
		//跳转到品牌详情界面
		intent.setClass(context, BrandDetailActivity.class);
		// The brand id is passed under the key "shopGroupId".
		intent.putExtra("shopGroupId", sl.getBrandID());
		context.startActivity(intent);
	}
	private class ViewHolder{
		Button button1,button2,button3,button4,button5,button6;//"首页精品”热词区“中1-6个品牌按钮
		Button[] button;//"首页精品”热词区“中6个品牌按钮
		Button mFisrt_level_bt0;//精品推荐的分类区域的分类按钮
		int position;//获取子项的position
	}
	/**
	 * @discription "首页精品”热词区“中品牌的点击事件监听器实现
	 *
	 */
	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int position = 0;//精品推荐条目的下标
			//获取精品推荐的条目的ViewHolder作为Adapter的位置对应
			ViewHolder viewHolder = (ViewHolder) ((View)v.getParent().getParent().getParent()).getTag();
			if (viewHolder != null) {
				position = viewHolder.position;
			}
			
			Intent intent = null;
			switch (v.getId()) {
			//"首页精品”热词区“，陈列分类按钮
			case R.id.fisrt_level_bt0:
				// The category button reads the tag from its direct parent, so it must sit one
				// level below the row view, unlike the brand buttons.
				ViewHolder vh = (ViewHolder) ((View)v.getParent()).getTag();
				HomePagePromote hpp = list.get(vh.position);
				intent = new Intent();
				intent.setClass(context, StoreActivity.class);
				//将城市传给StoreActivity
				intent.putExtra("city", ConstentParams.city);
				// The row's distinguish type is sent with a fixed typeLevel of "1" and promotion
				// type "promotion_km".
				intent.putExtra("type", hpp.getDistinguishType());
				intent.putExtra("typeLevel", "1");
				intent.putExtra("promotionType", "promotion_km");
				//被点击的控件所在的布局在上下文中的场景
				context.startActivity(intent);
				break;
			case R.id.fisrt_level_bt1:
				//第一个品牌按钮，被点击是跳转到品牌详情界面
				getPromoteResult(position, 0);
				break;
			case R.id.fisrt_level_bt2:
				//第四个品牌按钮
				getPromoteResult(position, 3);
				break;
			case R.id.fisrt_level_bt3:
				//第二个品牌按钮
				getPromoteResult(position, 1);
				break;
			case R.id.fisrt_level_bt4:
				//第五个品牌按钮
				getPromoteResult(position, 4);
				break;
			case R.id.fisrt_level_bt5:
				//第三个品牌按钮
				getPromoteResult(position, 2);
				break;
			case R.id.fisrt_level_bt6:
				//第六个品牌按钮
				getPromoteResult(position, 5);
				break;
			default:
			}
		}
		
	}
}
