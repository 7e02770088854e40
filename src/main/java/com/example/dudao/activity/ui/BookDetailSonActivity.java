/*
 * Shows a book's cover and three optional texts (description, content and author intro) passed in
 * the "bundle" extra. The cover falls back to a placeholder background when no path is given. Each
 * text view is shown only when its value is present, not empty and not the literal string "null".
 */
package com.example.dudao.activity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.BaseActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.text.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("NewApi")
public class BookDetailSonActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title;
	Context context;
	private String bookId;
	private String bookImgUrl;
	private XCRoundRectImageView bookImg;
	private TextView tvBookDescribes;
	private TextView tvBookContent;
	private String bookDescribes;
	private String bookContent;
	private String bookAuthorsynopsis;
	private TextView tvBookAuthorIntro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_detail_son_activity);
		context = this;
		findViewById(R.id.img_back).setOnClickListener(this);
		// Without the bundle every field stays null, so the cover shows the placeholder and all
		// three text views are hidden.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			bookId = bundle.getString("bookId");
			bookImgUrl = bundle.getString("bookImg");
			bookDescribes = bundle.getString("bookDescribes");
			bookContent = bundle.getString("bookContent");
			bookAuthorsynopsis = bundle.getString("bookAuthorsynopsis");
		}
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("图书详情");
		bookImg = (XCRoundRectImageView) findViewById(R.id.img_book);
		tvBookDescribes = (TextView) findViewById(R.id.book_describes);
		tvBookContent = (TextView) findViewById(R.id.book_content);
		tvBookAuthorIntro = (TextView) findViewById(R.id.book_author_intro);
		// The placeholder is set as the view's background, not as its image.
		if (bookImgUrl == null || bookImgUrl.equals("")) {
			bookImg.setBackground(context.getResources().getDrawable(
					R.drawable.empty_photo));
		} else {
			// The first character of the path is dropped before it is joined to Contants.DUDAO, so
			// "/img/b.jpg" loads Contants.DUDAO + "img/b.jpg".
			String imgPath = bookImgUrl.substring(1, bookImgUrl.length());
			ImageLoader.getInstance().displayImage(Contants.DUDAO + imgPath,
					bookImg);
		}
		
		// The text "null" is treated like an empty value, so it hides the view instead of being
		// displayed.
		if(bookDescribes != null && !bookDescribes.equals("null") && !bookDescribes.equals(null) && !bookDescribes.equals("")){
			tvBookDescribes.setVisibility(View.VISIBLE);
			tvBookDescribes.setText(bookDescribes);
		}else{
			tvBookDescribes.setVisibility(View.GONE);
		}
		if(bookContent != null && !bookContent.equals("null") && !bookContent.equals(null) && !bookContent.equals("")){
			tvBookContent.setVisibility(View.VISIBLE);
			tvBookContent.setText(bookContent);
		}else{
			tvBookContent.setVisibility(View.GONE);
		}
		// The author intro is also checked for null before the other tests.
		if(bookAuthorsynopsis != null && !bookAuthorsynopsis.equals("null") && !bookAuthorsynopsis.equals("")){
			tvBookAuthorIntro.setVisibility(View.VISIBLE);
			tvBookAuthorIntro.setText(bookAuthorsynopsis);
		}else{
			tvBookAuthorIntro.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
}
