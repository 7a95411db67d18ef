/*
 * Draws a thermometer: a pale tube with a rounded top, tick marks on its left side, and a colored
 * bulb and column whose top height comes from temp measured against lowTem in steps of a tenth of
 * the fireTem-to-lowTem range. setTemp stores the readings and schedules a redraw, plus a relayout
 * when tubeBottom changes, because onMeasure sets the height from tubeBottom. setParama marks the
 * first draw after setTemp, which puts the column top at h; later draws put it 10 px lower.
 */
package com.fennevel.deviceonline.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.fennevel.deviceonline.R;

public class MyTempView extends View {

    /**
     * Parsed with Float.parseFloat on every draw, so it must hold numeric text such as "-40";
     * anything else throws NumberFormatException.
     */
    private String temp="-40";
    private int fireTem=150;
    private int lowTem=-40;
    private Bitmap bitmaplv;
    private Paint mPaint;
    private Paint mPaintOther;
    private Paint textPaint;
    private Paint paintCircle;
    private Paint currentTmp = new Paint();
    private Paint paintLine;
    private Context context;
    /**
     * The y of the tube's bottom edge, from which both the ticks and the column height are
     * measured.
     */
    private int tubeBottom=150;
    boolean setParama=false;
    int colorType=-1;
    public MyTempView(Context context,AttributeSet attrs) {
        super(context, attrs);
        currentTmp.setAntiAlias(true);
        currentTmp.setTextSize(12);
        mPaint=new Paint();
        mPaint.setColor(Color.parseColor("#F2DED7"));
        mPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(12);


        paintCircle=new Paint();
        paintCircle.setAntiAlias(true);
        paintCircle.setTextSize(13);
        Paint rightPaint=new Paint();
        rightPaint.setColor(Color.BLACK);
        rightPaint.setAntiAlias(true);
        

        paintLine = new Paint();
        paintLine.setStrokeWidth(3);
        paintLine.setColor(Color.BLACK);

        bitmaplv = BitmapFactory.decodeResource(getResources(), R.mipmap.kedu_s);

        mPaintOther=new Paint();
        mPaintOther.setColor(Color.parseColor("#030102"));
        mPaintOther.setAntiAlias(true);
        mPaintOther.setStrokeWidth(1);
    }

    /**
     * invalidate only schedules a draw, so when this runs on the UI thread, setParama and
     * colorType set after it are still seen by the next onDraw.
     */
    public void setTemp(String temp,int fireTem,int lowTem, Context context,int tubeBottom,int colorType){
        this.temp=temp;
        this.fireTem=fireTem;
        this.lowTem=lowTem;
        this.context=context;
        // The height follows tubeBottom, so a new tubeBottom needs a new layout.
        if(this.tubeBottom!=tubeBottom){
            this.tubeBottom=tubeBottom;
            requestLayout();
        }
        invalidate();
        //标记温度已更新
        setParama=true;
        this.colorType=colorType;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The extra 40 px below tubeBottom fits the bulb circle at tubeBottom+18 with radius 20,
        // which reaches tubeBottom+38.
        setMeasuredDimension(widthMeasureSpec, tubeBottom+40);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Half the view width, used as the x of the tube's center line.
        int width=getWidth()/2;
        
        float tem1 = Float.parseFloat(temp);
        // 画矩形
        canvas.drawRect(width-10,10f,width+10,tubeBottom,mPaint);
        // 画第一个圆形
        canvas.drawCircle(width,15f,10f,mPaint);

        int ydegree=tubeBottom-20;//开始刻度
        boolean longTick=true;
        int tem=0;
        // Integer degrees per step; fireTem 150 and lowTem -40 give 190/10 = 19.
        int unit=(Math.abs(fireTem-lowTem)/10);
        // Ticks are 16 px apart, from tubeBottom-20 upward while above 20, and every other tick is
        // longer. tubeBottom=150 gives 7 ticks, from 130 to 34.
        while(ydegree>20){
            canvas.drawLine(width-30,ydegree,width-20,ydegree,paintLine);
            if(longTick == true){
                // Long ticks redraw the mark 15 px wide, over the 10 px short mark just drawn.
                canvas.drawLine(width-35,ydegree,width-20,ydegree,paintLine);
                textPaint.setColor(Color.parseColor("#17171a"));
                tem++;
            }
            if(longTick==false){
                longTick=true;
            }else{
                longTick=false;
            }
            ydegree=ydegree-16;
        }
        //判断是否有零下温度

        int h=0;
        // Each unit of degrees rises 11 px above tubeBottom-20. With lowTem -40, tem1 0 and unit 19:
        // 40/19*11 ≈ 23, so h = 150-23-20 = 107.
        if(lowTem>0){//一直处于零上温度
            // Above zero the column is measured from 0 rather than from lowTem, so tem1 38 with
            // unit 19 gives 38/19*11 = 22 and h = 150-22-20 = 108.
            h= tubeBottom-(int) ((tem1/unit)*11)-20;
        }
        else{
            h= tubeBottom-(int) ((Math.abs(tem1-lowTem)/unit)*11)-20;
        }

        // colorType 101, 102 and 103 each select their own color for bulb and column; any other
        // value, including the initial -1, uses the last color.
        if(colorType==101){
            currentTmp.setColor(Color.parseColor("#66C2FF"));
            paintCircle.setColor(Color.parseColor("#66C2FF"));
        }else if(colorType==102){
            currentTmp.setColor(Color.parseColor("#6FD52B"));
            paintCircle.setColor(Color.parseColor("#6FD52B"));
        }else if(colorType==103){
            currentTmp.setColor(Color.parseColor("#DD6D22"));
            paintCircle.setColor(Color.parseColor("#DD6D22"));
        }else{
            currentTmp.setColor(Color.parseColor("#3DB475"));
            paintCircle.setColor(Color.parseColor("#3DB475"));
        }
        if(setParama){
            //温度更新后的第一次绘制
            canvas.drawCircle(width,tubeBottom+18, 20, paintCircle);
            canvas.drawRect(width-10,h,width+10,tubeBottom,paintCircle);
            setParama= false;
        }else{
            canvas.drawCircle(width,tubeBottom+18, 20, paintCircle);
            canvas.drawRect(width-10,h+10,width+10,tubeBottom,paintCircle);
        }

    }

}
