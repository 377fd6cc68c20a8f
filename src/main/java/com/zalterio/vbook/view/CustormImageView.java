/*
 * Clips an image view to either a circle or a rounded rectangle before the image is drawn. init
 * reads the shape choice and the corner radius from layout attributes. onMeasure derives the
 * circle radius and the inset rectangle from the measured size, and onDraw rebuilds the matching
 * path and clips to it. The framework measures before it draws, so onDraw uses the sizes from the
 * latest onMeasure.
 */
package com.zalterio.vbook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zalterio.vbook.R;

/**
 * 圆形图片或圆角矩形图片
 */

public class CustormImageView extends AppCompatImageView {
    public Path circlePath;
    public Path roundRectPath;
    public RectF contentRect;
    public Paint paint;
    public float radius = 0;//半径
    public float cornerRadius;//圆角半径
    public boolean circle;//是否是原形


    public CustormImageView(Context context) {
        super(context);
        this.circlePath = new Path();
        this.roundRectPath = new Path();
        this.contentRect = new RectF();
        init(context, null);
    }

    public CustormImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.circlePath = new Path();
        this.roundRectPath = new Path();
        this.contentRect = new RectF();
        init(context, attrs);
    }

    public CustormImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.circlePath = new Path();
        this.roundRectPath = new Path();
        this.contentRect = new RectF();
        init(context, attrs);
    }

/**
 * onMeasure() 方法再 onLayout() 之前执行，最后调用 setMeasureDimension()
 * 方法存储测量出来的宽高值，后面 LayoutParams 测量直接使用 getMeasured 扩展出来的方法即可获取。
 */
@Override
public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        // Measured sizes are read only after super has set them. The int division happens before
        // the value is stored as a float, so 101 x 99 gives a radius of 49, not 49.5.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        //半径等于宽高较小值的一半；
        radius=Math.min(getMeasuredWidth(),getMeasuredHeight()) / 2;
        //矩形距离图片边框的间距为 10px
        contentRect.left=10;
        contentRect.top=10;
        contentRect.right=getMeasuredWidth()-10;
        contentRect.bottom=getMeasuredHeight()-10;
        //存储测量之后的结果；
        setMeasuredDimension(getMeasuredWidth(),getMeasuredHeight());
        }

//初始化类型
private void init(Context context,@Nullable AttributeSet attrs){
        // Indices 0 and 1 follow the attribute order in the CustormImageView styleable; the
        // default of 20 is used as pixels as given.
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.CustormImageView);
        //是否圆形；默认为不是圆形（第 0 个属性）
        circle=typedArray.getBoolean(0,false);
        //默认圆角20px（第 1 个属性）
        cornerRadius=typedArray.getDimension(1,20);
        typedArray.recycle();
        paint=new Paint();
        paint.setAntiAlias(true);
        }

/**
 * 调用 canvas.clipPath(path) 截取之后，调用 super.onDraw()方法
 * 将图片绘制到剪切之后的画布上。具体截取的方法视需求而定。
 */
@Override
public void onDraw(Canvas canvas) {
        if(circle){
        //圆形：画布路径剪切踩
        circlePath.reset();
        // The circle is centered in the view and its diameter is the smaller side, so unlike the
        // rectangle it is not inset.
        circlePath.addCircle(getWidth()/2,getHeight()/2,radius,Path.Direction.CW);
        canvas.clipPath(circlePath);
        }else{
        //圆角矩形：画布路径剪切踩
        roundRectPath.reset();
        roundRectPath.addRoundRect(contentRect,cornerRadius,cornerRadius,Path.Direction.CW);
        canvas.clipPath(roundRectPath);
        }
        // Clipping comes before super.onDraw so the image is drawn only inside the path; the reset
        // before each build keeps shapes from piling up across draws.
        super.onDraw(canvas);
        }
        }
