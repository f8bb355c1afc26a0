/*
 * Places a tappable shop marker on the Baidu map for each entry of a result list, and opens the
 * brand detail screen when a marker is tapped. setOverItem must run first. It builds GeoList and
 * drops entries without promotion text from the caller's list, so the two lists stay
 * index-aligned. It renders each marker from that text, then clears the map's overlays and adds
 * itself. createItem, size and onTap then read GeoList and list by the same index.
 */
package com.ralrolio.zyh.ui.nonAir.overlay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrolio.zyh.net.bean.AdaptStorl;
import com.ralrolio.zyh.ui.brandDetail.BrandDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyOverlay extends  ItemizedOverlay<OverlayItem>{
	private Context context;
	private Drawable drawable;
	private List<OverlayItem> GeoList = null;
	private MapView mapView;
	/**
	 * This is the same list object passed to setOverItem, and it is pruned in place; onTap relies
	 * on its indices matching GeoList.
	 */
	private List<AdaptStorl.Contents> list;
	public MyOverlay(Context context, Drawable defaultMarker, MapView mapView) {
        // No default marker is passed to the superclass; each item gets its own marker through
        // setMarker in initData.
        super(null, mapView);
		this.context = context;
		this.drawable = defaultMarker;
		this.mapView = mapView;
		
	}
	public void setOverItem(List<AdaptStorl.Contents> list){
		this.list = list;
		// GeoList is rebuilt on every call. A null list leaves it empty, initData is skipped, and
		// the overlay is never added to the map.
		GeoList = new ArrayList<OverlayItem>();
		if(list != null){
			initData();
		}
	}
	private void initData(){
		for(int i = 0; i < list.size();i++){
			AdaptStorl.Contents map = list.get(i);
			String [] location = map.getLocation();
			
			double latitude = Double.parseDouble(location[0]);
			double longitude = Double.parseDouble(location[1]);
			
			// Each coordinate is multiplied by 1E6 and truncated to int, because the GeoPoint
			// constructor takes ints.
			GeoPoint gp = new GeoPoint((int) (Double.valueOf(longitude) * 1E6),(int) (Double.valueOf(latitude) * 1E6));
			OverlayItem item  = new OverlayItem(gp, "", "");  
			if(map.getGroup_firstchoice_promotion() != null && !map.getGroup_firstchoice_promotion().equals("")){
				Drawable mark = getView(map.getGroup_firstchoice_promotion());  
				item.setMarker(mark); 
				GeoList.add(item);
			}else{
				// 移除后下一项移到当前下标，保持与GeoList下标一致
				list.remove(i);
				// Stepping back makes the loop look at index i again, which now holds the next
				// entry. For example, with [A without text, B with text], A is removed at i=0, i
				// becomes -1, the loop moves to 0, and B gets its marker.
				i--;
			}
		}
		addItem(GeoList);  
		try {
			// Clearing first removes every overlay already on the map, including earlier shop
			// markers, so only this overlay remains.
			mapView.getOverlays().clear();  
			mapView.getOverlays().add(this);  
			mapView.refresh(); 
		} catch (Exception e) {
			e.printStackTrace();
		}  
		     
	}
	
	//动态put一个View在地图对应的坐标上 
    public Drawable getView(String text) {  
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(  
                   RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
         params.addRule(RelativeLayout.CENTER_IN_PARENT);  
    
         TextView pointText = new TextView(context);  
         // The shared marker drawable becomes the bubble background, and the promotion text is
         // drawn in white and centred before the view is turned into a Bitmap.
         pointText.setBackgroundDrawable(drawable);  
         pointText.setText(text);  
         pointText.setTextSize(15);  
         pointText.setTextColor(Color.parseColor("#FFFFFF"));  
         pointText.setGravity(Gravity.CENTER);  
    
         Bitmap bm = BMapUtil.getBitmapFromView(pointText);  
         BitmapDrawable bd =new BitmapDrawable(bm);  
         return bd;  
    } 
    
	@Override
	protected OverlayItem createItem(int index) {
		return GeoList.get(index);
	}
	
	@Override
    public int size() { 
        return GeoList.size();  
	}
	
	// 处理点击事件   
    @Override  
    protected boolean onTap(int index) {  
    	// This index is valid for list only because initData removed entries without text in step
    	// with GeoList.
    	AdaptStorl.Contents m = list.get(index);
    	int id =  m.getShop_group_id();
    
    	startBrandDetailActivity(id);
    	
        return true;  
    }
    private void startBrandDetailActivity(int brandID){
		Intent intent = new Intent();
    	intent.setClass(context, BrandDetailActivity.class);
    	// The id is sent as a string extra under the key shopGroupId.
    	intent.putExtra("shopGroupId", brandID+"");
    	context.startActivity(intent);
	
    }
}
