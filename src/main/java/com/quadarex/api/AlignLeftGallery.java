/*
 * A Gallery whose every constructor turns on static child transformations, and whose onDraw shifts
 * the canvas down 600 pixels and turns it a quarter turn counterclockwise before the stock Gallery
 * drawing runs, so the item strip is drawn vertically.
 */
package com.quadarex.api;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Gallery;

public class AlignLeftGallery extends Gallery {
    private IOnItemClickListener mListener;
   
    private final static String TAG = "AlignLeftGallery";
  
    private Camera mCamera = new Camera();  
    private int mPaddingLeft;  
    private int mWidth;  
    private int offsetX;  
    private boolean flag;
      
    private static int firstChildWidth = 0;  
  
    private static int firstChildPaddingLeft = 0;  

    public AlignLeftGallery(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        setStaticTransformationsEnabled(true);  
    }  
  
    public AlignLeftGallery(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        setStaticTransformationsEnabled(true);  
    }  
  
    public AlignLeftGallery(Context context) {  
        super(context);  
        setStaticTransformationsEnabled(true);  
    }  

    @Override  
    protected void onDraw(Canvas canvas) {  
        // 平移并旋转画布，使内容竖向绘制
        canvas.translate(0, 600);
        // Rotate follows translate, so a point drawn at (x, 0) lands at (0, 600 - x); x from 0 to
        // 600 fills the left edge from bottom to top.
        canvas.rotate(-90);         
        super.onDraw(canvas);   
    }  
      
    public interface IOnItemClickListener {  
        void onItemClick(int position);  
    }  
}
