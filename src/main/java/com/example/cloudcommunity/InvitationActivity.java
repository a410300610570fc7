package com.example.cloudcommunity;

import android.os.Bundle;

/**
 * 邀请好友: 显示服务器的邀请页面(ActivityDetailsActivity的yaoqing页面)
 */
public class InvitationActivity extends ActivityDetailsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 调用方不带参数, 在父类读取之前补上页面类型和标题
		getIntent().putExtra("type", "yaoqing").putExtra("title", "邀请好友");
		super.onCreate(savedInstanceState);
	}
}
