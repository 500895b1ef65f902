/*
 * Sets up a help screen around an ExpandableListView and tracks in expandedGroup which group is
 * open. onCreate sets the title and the expand and collapse listeners through setupListeners. It
 * then adds four default-constructed HelpEx entries to helpItems.
 */
package com.renveto.ui.my.set;

import android.os.Bundle;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.bean.HelpEx;

import java.util.ArrayList;

/**
 * 帮助中心
 */
public class HelpExActivity extends BaseActivity {
	
	/**
	 * -1 means no group is recorded as expanded. The expand listener stores the opened position,
	 * and the collapse listener resets the field to -1.
	 */
	private int expandedGroup = -1;
	private ExpandableListView expandableListView;
	private HelpExAdapter expandAdapter;
	private ArrayList<HelpEx> helpItems = new ArrayList<HelpEx>();
	
	private void setupListeners() {
		setTitleWithAction("返回", "帮助中心");
        
        expandableListView = (ExpandableListView) findView(R.id.expandableListView);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                expandedGroup = groupPosition;
                expandAdapter.getGroupCount();
                throw null;
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int id) {
                // The comparison keeps the recorded index when a different group collapses; only
                // collapsing the recorded group clears it.
                if (expandedGroup == id) {
                    expandedGroup = -1;
                }
            }
        });
	}
	
	private void addSampleItems() {
		helpItems.add(new HelpEx());
		helpItems.add(new HelpEx());
		helpItems.add(new HelpEx());
		helpItems.add(new HelpEx());
	}
	
	abstract class HelpExAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			throw null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_help_ex);
		setupListeners();
		addSampleItems();
	}
		
}
