/*
 * Shows the user's coin dashboard: a cycling banner of images and six counters filled from the
 * GetJcbIndexData SOAP call, which runs in onStart so the figures refresh whenever the screen
 * comes back into view. onCreate binds the views and click targets and builds the banners once.
 * The response callback also stores two counts that later actions reuse: canUseCoinNum is passed
 * to the gift list route, and coinCount is shown on the send button. Tapping the send button opens
 * the employee picker for a result, and onActivityResult forwards the chosen employees to
 * SendTorveTorActivity; each other counter opens a ranking or detail route through ARouter.
 */
package com.valdavo.m2.module.torvetor.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.torvetor.R;
import com.valdavo.m2.module.torvetor.widget.cycleViewPager.CycleViewPager;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import app.popup.SendRulePopup;
import com.alibaba.android.arouter.launcher.ARouter;
import torvetor.JcbUiHelper;

/**
 * Registered with ARouter under the route that other screens use to open this dashboard.
 */
@Route(path = "/jcb/index")
public class TorveTorIndexActivity extends BaseActivity implements View.OnClickListener{
	public final int defaultIndex = 1;
	public CycleViewPager cycleViewPager;// 图片轮转对象
	public List<ImageView> bannerViews = new ArrayList<ImageView>();// 图片控件列表
	public List<String> bannerUrls=new ArrayList<String>();
	public TextView numText;
	public TextView monthlyNumText;
	public TextView yearCoinText;
	public TextView monthlyCoinText;
	public TextView yearSendText;
	public TextView leftOverText;
	public Button sendButton;

	/**
	 * Exchangeable balance from the latest response; it stays 0 until the first response arrives
	 * and is forwarded when the remaining-balance panel is tapped.
	 */
	public int canUseCoinNum;
	/**
	 * Sendable balance shown on the send button; it stays 0 until loadIndexData succeeds.
	 */
	public int coinCount;
	public BroadcastReceiver receiver;

	/**
	 * Adapts the pager's item-click callback to onBannerClicked; it is handed to the pager in
	 * setData.
	 */
	public CycleViewPager.OnItemClickListener pageListener = (data, position, view) ->
			onBannerClicked(data, position, view);

	@SuppressLint({"NewApi", "ResourceAsColor", "SetTextI18n"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null)
			getSupportActionBar().setTitle("节操币");
		JcbUiHelper.setupToolbar(this , R.color.torveTor_titleBar_color);
		setContentView( R.layout.torvetor_activity_torvetor_index);


		cycleViewPager = (CycleViewPager) findViewById( R.id.advertisementCycleView);	//广告轮转
		numText = (TextView) findViewById(R.id.txtNum);	//年度排名
		monthlyNumText = (TextView) findViewById(R.id.monthlyNumTxt);	//月度排名
		yearCoinText =(TextView) findViewById(R.id.yearTorveTorSumTxt);	//年度收到的节操币
		monthlyCoinText=(TextView)findViewById(R.id.monthlyTorveTorSumTxt);//月度收到的节操币
		yearSendText  =(TextView) findViewById(R.id.yearSendTorveTorSum); //年度发出的节操币
		leftOverText =(TextView) findViewById(R.id.leftOverTorveTorSumTxt);//剩余可兑换的节操币
		sendButton = (Button) findViewById(R.id.sendTorveTorBtn);
		// coinCount still holds its default 0 here, so the label shows 0 until onResponse rewrites
		// it with the server value.
		sendButton.setText("我要发节操币（" + coinCount + "）");
		sendButton.setOnClickListener(this);

		((RelativeLayout) findViewById( R.id.yearSortView)).setOnClickListener(this);
		((RelativeLayout) findViewById( R.id.monthlySortView)).setOnClickListener(this);
		((LinearLayout) findViewById( R.id.yearTorveTorSum)).setOnClickListener(this);
		((LinearLayout) findViewById( R.id.monthlyTorveTorSum)).setOnClickListener(this);
		((LinearLayout) findViewById( R.id.yearSendTorveTor)).setOnClickListener(this);
		((LinearLayout) findViewById( R.id.leftOverTorveTorSum)).setOnClickListener(this);
		// Banners are built once here rather than in onStart, so returning to the screen reloads
		// the counters but not the images.
		initBanners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate( R.menu.torvetor_menu_jbc_index, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_info) {
			SendRulePopup sendRulePopup = new SendRulePopup(this);
			// The rules popup is anchored to the root view and centred with no offset.
			sendRulePopup.showAtLocation((View) findViewById(R.id.torveTorIndexView), Gravity.CENTER, 0, 0);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Requesting in onStart rather than onCreate reloads the counters every time the activity
		// becomes visible again, such as after coming back from the send screen it starts.
		loadIndexData();
	}

	public final void loadIndexData(){
		// Both arrays are empty, so the call carries no parameters.
		ApiClient.request(TorveTorIndexActivity.this, new String[0], new String[0],
				"GetJcbIndexData", new SoapCallback() {
					@Override
					public void onStart() {
						// The dialog shown here is dismissed on timeout, error and response alike,
						// so every outcome closes it.
						showDefaultLoadingDialog();
					}

					@Override
					public void onTimeout() {
						dismissLoadingDialog();
					}

					@SuppressLint("SetTextI18n")
					@Override
					public void onResponse(SoapObject soapObject) {
						dismissLoadingDialog();
						// The counters are nested under the GetJcbIndexDataResult property; each
						// one below is read from it by name and formatted with the default locale.
						SoapObject jcbData = (SoapObject)soapObject.getProperty("GetJcbIndexDataResult");
						int yearReceived = SoapUtils.getInt(jcbData, "yearSort");	//获取年度参与排名
						numText.setText(String.format(Locale.getDefault(), "%d", yearReceived));
						int monthlyRanking = SoapUtils.getInt(jcbData, "monthlySort");	//月度参与排名
						monthlyNumText.setText(String.format(Locale.getDefault(), "%d", monthlyRanking));
						int yearGetCoin = SoapUtils.getInt(jcbData, "yearGetCount"); //获得年度收到的节操币
						yearCoinText.setText(String.format(Locale.getDefault(), "%d", yearGetCoin));
						int monthlyGetCoin = SoapUtils.getInt(jcbData, "monthlyGetCount");	//月度收到的节操币
						monthlyCoinText.setText(String.format(Locale.getDefault(), "%d", monthlyGetCoin));
						int yearSendCoin = SoapUtils.getInt(jcbData, "yearSendCount");//获得年度发出的节操币
						yearSendText.setText(String.format(Locale.getDefault(), "%d", yearSendCoin));
						// Kept in a field, not only displayed, because tapping the
						// remaining-balance panel passes it to the gift list.
						canUseCoinNum = SoapUtils.getInt(jcbData, "exchangeLeftCount");	//可使用的节操币数量（兑换的数量）
						leftOverText.setText(String.format(Locale.getDefault(), "%d", canUseCoinNum));
						// Also kept in a field for the send button label; the button is looked up
						// again before its text is set.
						coinCount = SoapUtils.getInt(jcbData, "leftCount");	//可发出的节操币数量（按钮上显示的数量）
						sendButton = (Button) findViewById( R.id.sendTorveTorBtn);
						sendButton.setText("我要发节操币（" + coinCount + "）");
					}

					@Override
					public void onError(SOAP_STATE soap_state) {
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * loadingResId is shown while an image loads, and errorResId is shown for an empty URI or a
	 * failed load. Memory and disk caching let a banner fetched once be reused. Resetting the view
	 * before loading stops an old bitmap from showing in the meantime, and RGB_565 uses two bytes
	 * per pixel instead of four.
	 */
	public final DisplayImageOptions createBannerOptions(int loadingResId , int errorResId){
		// 轮播图片的显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingResId)
				.showImageForEmptyUri(errorResId)
				.showImageOnFail(errorResId)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();
		return options;
	}
	@SuppressLint("NewApi")
	public final void initBanners(){
		// The string is split on semicolons, and each piece becomes one banner URL, kept in order.
		String bannerUrlStr ="";
        String[] bannerUrlArr = bannerUrlStr.split(";");
        Collections.addAll(bannerUrls,bannerUrlArr);	//将图片网站依次放入bannerUrls队列中

		// The pager gets one extra view at each end: a copy of the last image first and a copy of
		// the first image last. With URLs A and B the views are B, A, B, A, so the cycle can wrap
		// from either end.
		bannerViews.add(createBannerView(this, R.drawable.torvetor_blank, bannerUrls.get(bannerUrls.size()-1)));

		for (int i = 0 ; i < bannerUrlArr.length ; i++){
			bannerViews.add(createBannerView(this, R.drawable.torvetor_blank, bannerUrls.get(i)));
		}
		bannerViews.add(createBannerView(this, R.drawable.torvetor_blank, bannerUrls.get(0)));	//在首尾增加了图片

		// 设置循环
		cycleViewPager.setCycle(true);	//设置图片轮播的方式
		
		// The view list holds the two wrap-around copies, while bannerUrls holds only the real
		// URLs, so the view list is two entries longer.
		cycleViewPager.setData(bannerViews, bannerUrls, pageListener);

		cycleViewPager.setWheel(true);	
		cycleViewPager.setIndicatorCenter();
	}

	public static void onBannerClicked(String url, int position, View imageView) {
	}
	
	/**
	 * The view is inflated without a parent, and ImageLoader, which must be initialised
	 * beforehand, fills it asynchronously. The same resource serves as placeholder and error
	 * image.
	 */
	public final ImageView createBannerView(Context context , int resId , String netPath){
		DisplayImageOptions options = createBannerOptions(resId, resId);
		ImageView imageView = (ImageView) LayoutInflater.from(context)
				.inflate( R.layout.torvetor_view_banner, null);
		ImageLoader.getInstance().displayImage(netPath, imageView, options, null);
		return imageView;
	}
	
	/**
	 * Opens the employee selector for a single choice with request code 1, which onActivityResult
	 * checks for.
	 */
	public final void startSelectEmp(){
		ARouter.getInstance().build("/app/widget/selectEmp")
				.withInt( "ReturnType" , 1)
				.withBoolean("bSingle", true)
				.withBoolean("bChangeColor", true)
				.navigation(this, 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only results from startSelectEmp (request code 1) with a positive result code are
		// handled; every other result goes only to the base class.
		if (requestCode == 1 && resultCode > 0){
			// The selected entities are passed on unchanged, as a serializable extra under the
			// same key.
			ArrayList selEmpEntities = (ArrayList<?>)data.getSerializableExtra("SelEmpEntities");
			Intent intent = new Intent(TorveTorIndexActivity.this, SendTorveTorActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("SelEmpEntities", selEmpEntities);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tappable panel maps to one route; yearly received and yearly sent share the
		// receiveOrSend route and differ only by viewType 1 or 2.
		int id = v.getId();
		if (id == R.id.sendTorveTorBtn) {
			startSelectEmp();

		} else if (id == R.id.yearSortView) {
			ARouter.getInstance().build("/jcb/yearRank").navigation();

		} else if (id == R.id.monthlySortView) {
			ARouter.getInstance().build("/jcb/monthRank").navigation();

		} else if (id == R.id.yearTorveTorSum) {
			ARouter.getInstance().build("/jcb/receiveOrSend").withInt("viewType", 1)
					.navigation();

		} else if (id == R.id.monthlyTorveTorSum) {
			ARouter.getInstance().build("/jcb/monthCoin").navigation();

		} else if (id == R.id.yearSendTorveTor) {
			ARouter.getInstance().build("/jcb/receiveOrSend").withInt("viewType", 2)
					.navigation();

		} else if (id == R.id.leftOverTorveTorSum) {
			// Passes the balance from the latest response, so a tap before any response passes 0.
			ARouter.getInstance().build("/jcb/giftList").withInt("canUseCoinNum", canUseCoinNum).navigation();
		}
	}

	@Override
	public void onDestroy() {
		// Guarded so nothing is unregistered when no receiver was set; clearing the field
		// afterwards prevents a second unregister.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
			receiver = null;
		}

		super.onDestroy();
	}
}
