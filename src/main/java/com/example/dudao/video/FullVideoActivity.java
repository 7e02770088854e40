package com.example.dudao.video;

import com.example.dudao.bean.VideoAll;

/** A video of the TV list played full screen, from where the list left it. */
public class FullVideoActivity extends FullVideoXqActivity {
	@Override
	protected String videoUrl() {
		return ((VideoAll) getIntent().getSerializableExtra("video")).getVideourl();
	}
}
