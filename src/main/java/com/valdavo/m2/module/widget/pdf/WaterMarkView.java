/*
 * Draws one block of semi-transparent text four times across the view. The copies sit at points
 * near the quarter marks of the width and height, each rotated 15 degrees.
 */
package com.valdavo.m2.module.widget.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class WaterMarkView extends View {
  public String watermarkText;            // 水印文字的内容
  public String userNameText;

  public WaterMarkView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public WaterMarkView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public WaterMarkView(Context context) {
    super(context);
    init();
  }

  public final void init() {

  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int width = getWidth();
    int height = getHeight();
    TextPaint textPaint = new TextPaint();
    // An alpha of 128 out of 255 makes black text about half transparent.
    textPaint.setARGB(128, 0, 0, 0);
    textPaint.setTextSize(20);
    textPaint.setAntiAlias(true);
    StaticLayout layout = new StaticLayout(watermarkText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    // 左上、右上、左下、右下
    float offsetX = width / 4 - 72/2;
    float offsetX2 = width * 3 / 4 - 72/2;
    float offsetY = height / 4 - 48/2;
    float offsetY2 = height * 3 / 4 - 48/2;
    // Read as pairs, the two arrays give the top-left, top-right, bottom-left and bottom-right
    // anchors.
    float[] dx = {offsetX, offsetX2, offsetX, offsetX2};
    float[] dy = {offsetY, offsetY, offsetY2, offsetY2};
    for (int i = 0; i < 4; i++) {
      // save and restore keep each translate and rotate local to one copy, so the copies do not
      // add up.
      canvas.save();
      canvas.translate(dx[i], dy[i]);
      canvas.rotate(15.0F);
      layout.draw(canvas);
      canvas.restore();
    }
  }


  public void setUserName(String UserName, String DepFullName, String empName) {
    // Builds "UserName   empName" on one line and the department on the next, using a CRLF break.
    userNameText = UserName + "   "+  empName +"\r\n" + DepFullName;
  }

}
