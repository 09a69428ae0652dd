/*
 * Cuts a picture into a grid of tile ImageViews that the user swaps by dragging. The tiles list is
 * the shared state. setImage fills and shuffles it, onMeasure sizes every tile to one grid cell,
 * and onLayout places each tile at the cell of its list index. The touch handling reorders the
 * list through swap, which asks for a new layout and checks for completion. setImage must run
 * before any tiles appear.
 */
package com.evteno.learndaysandmonthsfree.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evteno.learndaysandmonthsfree.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A sliding-tile picture puzzle. setImage cuts a picture into squareRootNum x squareRootNum tiles
 * that fill this view, over a background picture, and shuffles them. The player drags a tile onto
 * another one to swap the two; once every tile is back home the OnCompleteCallback is told, once
 * per puzzle.
 */
public class PuzzleLayout extends ViewGroup {

    public interface OnCompleteCallback {
        void onComplete();
    }

    /**
     * Requested minimum side for the decoded picture. BitmapUtil halves larger pictures while both
     * sides stay at least this size.
     */
    private static final int PICTURE_SIZE = 512;

    /** The tile shown at each slot, in slot order; a tile's tag is the slot it belongs in. */
    private final List<ImageView> tiles = new ArrayList<>();
    /**
     * Grid side in tiles. It stays zero until setImage, and onMeasure checks for zero before
     * dividing by it.
     */
    private int squareRootNum;
    /**
     * Keeps the callback to one call per puzzle, even if the player breaks the solution and
     * rebuilds it. setImage clears it.
     */
    private boolean completed;
    private OnCompleteCallback onCompleteCallback;
    /**
     * The tile under the finger since ACTION_DOWN, or null when no drag is going on.
     */
    private ImageView draggedTile;
    /**
     * Touch point of ACTION_DOWN. Moves translate the tile by the distance from this point.
     */
    private float downX, downY;

    public PuzzleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteCallback(OnCompleteCallback onCompleteCallback) {
        this.onCompleteCallback = onCompleteCallback;
    }

    public void setImage(int picture, int squareRootNum, int background) {
        this.squareRootNum = squareRootNum;
        setBackgroundResource(background);
        // Old tiles are dropped and the drag and completion state are cleared, so setImage can
        // start a new puzzle on the same view.
        removeAllViews();
        tiles.clear();
        completed = false;
        draggedTile = null;

        Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromResource(getResources(), picture, PICTURE_SIZE, PICTURE_SIZE);
        // Integer division drops leftover pixels. A 1000 x 750 picture in a 3 x 3 grid gives 333 x
        // 250 tiles and leaves out one pixel column.
        int tileWidth = bitmap.getWidth() / squareRootNum;
        int tileHeight = bitmap.getHeight() / squareRootNum;
        for (int i = 0; i < squareRootNum * squareRootNum; i++) {
            ImageView tile = new ImageView(getContext());
            tile.setScaleType(ImageView.ScaleType.FIT_XY);
            tile.setImageBitmap(Bitmap.createBitmap(bitmap,
                    (i % squareRootNum) * tileWidth, (i / squareRootNum) * tileHeight, tileWidth, tileHeight));
            tile.setTag(i);
            tiles.add(tile);
        }
        // A puzzle never starts solved.
        do {
            Collections.shuffle(tiles);
        } while (isSolved());
        for (ImageView tile : tiles) {
            // Child order only affects drawing, because onLayout positions tiles by their list
            // index.
            addView(tile);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent gives. Each tile gets a whole share of it, so with width
        // 1000 and n = 3 the tiles are 333 wide and the last pixel column stays uncovered.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (squareRootNum > 0) {
            int tileWidthSpec = MeasureSpec.makeMeasureSpec(width / squareRootNum, MeasureSpec.EXACTLY);
            int tileHeightSpec = MeasureSpec.makeMeasureSpec(height / squareRootNum, MeasureSpec.EXACTLY);
            for (ImageView tile : tiles) {
                tile.measure(tileWidthSpec, tileHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The slot index alone decides position, so reordering the list and requesting layout is
        // all a swap needs to move tiles. Before setImage the list is empty, so the modulo by a
        // zero squareRootNum is never reached.
        for (int slot = 0; slot < tiles.size(); slot++) {
            View tile = tiles.get(slot);
            int left = (slot % squareRootNum) * tile.getMeasuredWidth();
            int top = (slot / squareRootNum) * tile.getMeasuredHeight();
            tile.layout(left, top, left + tile.getMeasuredWidth(), top + tile.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false when no tile is hit leaves the gesture unclaimed. Returning true
                // claims the later events of this gesture.
                draggedTile = tileAt(event.getX(), event.getY());
                if (draggedTile == null) {
                    return false;
                }
                // Draws the dragged tile above the others. This changes the child order only, not
                // the list.
                draggedTile.bringToFront();
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedTile != null) {
                    // The translation follows the finger from the down point without changing the
                    // tile's laid-out slot.
                    draggedTile.setTranslationX(event.getX() - downX);
                    draggedTile.setTranslationY(event.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedTile != null) {
                    // The tile snaps back first. If it was dropped on another tile, swap then
                    // moves both through layout.
                    draggedTile.setTranslationX(0);
                    draggedTile.setTranslationY(0);
                    // A cancel never swaps. Only a release over a different tile does, and a
                    // release outside the view finds no tile.
                    ImageView target = event.getActionMasked() == MotionEvent.ACTION_UP ? tileAt(event.getX(), event.getY()) : null;
                    if (target != null && target != draggedTile) {
                        swap(draggedTile, target);
                    }
                    draggedTile = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private ImageView tileAt(float x, float y) {
        // Points outside the view, or any point before setImage, hit no tile.
        if (tiles.isEmpty() || x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return null;
        }
        // Maps a point to its cell. On a 900 wide view with n = 3, x = 450 gives 1350 / 900, which
        // is column 1.
        int column = (int) (x * squareRootNum / getWidth());
        int row = (int) (y * squareRootNum / getHeight());
        return tiles.get(row * squareRootNum + column);
    }

    private void swap(ImageView first, ImageView second) {
        // Exchanges the two list positions, so each tile takes the other's slot at the next
        // layout.
        Collections.swap(tiles, tiles.indexOf(first), tiles.indexOf(second));
        requestLayout();
        // Checked after every swap, so the callback fires on the swap that completes the picture.
        if (!completed && isSolved()) {
            completed = true;
            if (onCompleteCallback != null) {
                onCompleteCallback.onComplete();
            }
        }
    }

    private boolean isSolved() {
        for (int slot = 0; slot < tiles.size(); slot++) {
            // The puzzle is solved when every tile's tag, its home index, equals its current slot.
            if ((int) tiles.get(slot).getTag() != slot) {
                return false;
            }
        }
        return true;
    }
}
