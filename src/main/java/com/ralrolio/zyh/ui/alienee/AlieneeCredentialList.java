/*
 * Shows the credentials of one alienee passed in through the "AlieneeResult" parcelable extra,
 * listing each credential's type label and number, and opens AlieneeEditorActivity for the tapped
 * row. onCreate reads the extra, binds the views, and then init fills the name header and installs
 * MyAdapter over the credential list. onItemClick reuses that same list to collect the other rows'
 * types and sends them along with the chosen row's fields. When the editor finishes with
 * RESULT_OK, its result intent is forwarded to this screen's caller and the screen closes.
 */
package com.ralrolio.zyh.ui.alienee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.Alienee.AlieneeldCredentialList;
import com.ralrolio.zyh.net.bean.Alienee.QueryAlieneeResult;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员资料>>确认名单管理列表
 * 
 *
 */
public class AlieneeCredentialList extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private Button mCredential_list_return;
	private TextView mUserName;
	private ListView mListview;
	 /**
	  * Filled by init and read by onItemClick. It stays null when no "AlieneeResult" extra was
	  * passed; then no adapter is set and no row can be tapped.
	  */
	 List<AlieneeldCredentialList> list;
	 QueryAlieneeResult alieneeResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alienee_credential_list);
		// Must run before init, which does nothing while this is null.
		alieneeResult=getIntent().getParcelableExtra("AlieneeResult");
		// Views must be bound before init writes to mUserName and mListview.
		findViewById();
		init();
	}	
	@Override
	protected void onResume() {
		super.onResume();
		CheckResourcesRecovery.onResumeRecovery(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}
	private void init(){
		if(alieneeResult!=null){
			// Last name comes first, each part trimmed, joined with no separator.
			String userName=alieneeResult.getLastName().trim()+alieneeResult.getFirstName()
			.trim();
			// Names longer than seven characters are cut to their first seven characters plus
			// "..."; a ten-character name therefore shows seven characters and the ellipsis, and a
			// seven-character name is left whole.
			if(userName.length()>7){
				userName=userName.substring(0,	7)+"...";
			}
			mUserName.setText(userName);
			// The adapter is given this same list reference, so a clicked position indexes the
			// same element in onItemClick.
			list = alieneeResult.getCredentialList();
			
			MyAdapter  adapter = new MyAdapter(this, list);
			mListview.setAdapter(adapter);
		}
	}
	private void findViewById(){
		mCredential_list_return=(Button) findViewById(R.id.credential_list_return);
		mUserName=(TextView) findViewById(R.id.credential_list_userName);
		mListview=(ListView) findViewById(R.id.credential_list_Listview);
		mListview.setOnItemClickListener(this);
		mCredential_list_return.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
			switch (v.getId()) {
			case R.id.credential_list_return:
				exit();
				break;
			default:
				break;
			}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Holds the types of every credential except the tapped one; with three rows and position
		// 1 it gets the types of rows 0 and 2. The editor refuses a type that appears here.
		ArrayList<String>  credentialTypes=new ArrayList<String>();
		AlieneeldCredentialList acl=list.get(position);
		AlieneeldCredentialList acll=null;
		for (int i = 0; i < list.size(); i++) {
			acll=list.get(position);
			if(i != position){
				credentialTypes.add(list.get(i).getCredentialType());
			}	
		}
		Intent intent=new Intent();
		intent.setClass(this, AlieneeEditorActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("AlieneeId", alieneeResult.getAlieneeId());
		intent.putExtra("CredentialId", acl.getCredentialId());
		intent.putExtra("CredentialType",acl.getCredentialType());
		intent.putExtra("CredentialNumber", acl.getCredentialNumber());
		intent.putStringArrayListExtra("CredentialTypeList", credentialTypes);
		// Request code 5 is not checked in onActivityResult, so any RESULT_OK from a child is
		// forwarded.
		startActivityForResult(intent, 5);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK is acted on: the editor's intent is passed unchanged to this screen's
		// caller before closing. Any other result leaves the list open.
		switch (resultCode) {
		case RESULT_OK:
			this.setResult(RESULT_OK,data);
			exit();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Inflates credential_list_item rows and caches their two TextViews in a holder stored as each
	 * row view's tag.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;
		public List<AlieneeldCredentialList> list;
	    private buttonViewItem   item;
		public MyAdapter(Context context,
				List<AlieneeldCredentialList> items) {
			this.context = context;
			
			this.list = items;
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
			// A new row view gets a fresh holder, while a recycled one reuses the holder from its
			// tag, so the view lookups run once per inflated row.
			if (convertView == null) {
				convertView = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.credential_list_item, null);
				item = new buttonViewItem();
				item.certificateType = (TextView) convertView.findViewById(R.id.credential_list_item_certificateType);
				item.certificateNumber = (TextView) convertView.findViewById(R.id.credential_list_item_certificateNumber);
				convertView.setTag(item);
			}else{
				item = (buttonViewItem)convertView.getTag();
			}
				final AlieneeldCredentialList credential=list.get(position);
				// certificateTypes and ficateTypesCode are used as parallel arrays: the label at
				// index i goes with the code at index i. The trimmed type is compared with every
				// code, and the label of the last matching index is kept; with no match, type
				// stays null.
				final  String[] certificateTypes=ConstentParams.certificateTypes;
				final String types[]=ConstentParams.ficateTypesCode;
				String type=null;
				for (int i = 0; i < types.length; i++) {
					if(credential.getCredentialType().trim().equals(types[i])){
						type=certificateTypes[i];
					}
				}
				// Both texts are shown with three leading spaces.
				item.certificateType.setText("   "+type);
				item.certificateNumber.setText("   "+credential.getCredentialNumber());
		    return	convertView;
		}
		private class buttonViewItem{
			public TextView certificateType;
			public TextView certificateNumber;
		}
	}	
}
