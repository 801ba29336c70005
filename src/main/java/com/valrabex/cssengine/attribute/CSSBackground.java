/*
 * The background property, which keeps a color, an asset path and a tile mode as separate optional
 * parts. setupValue fills them from the shorthand. override copies only the parts the other
 * background sets. background-color and background-image set their part through the setters.
 * applyTo turns the parts into a drawable on the view: the image, the color, or the image layered
 * over the color.
 */
package com.valrabex.cssengine.attribute;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.valrabex.cssengine.CSSUtil;
import com.valrabex.cssengine.ICSSAttribute;
import com.valrabex.cssengine.dimension.CSSUnitValue;
import com.valrabex.cssengine.style.CSSStyle;

import java.io.IOException;
import java.io.InputStream;

/**
 * The background of a view: a color, an image from the assets ("url(path)"), or both (the image
 * over the color). "background: #336699 url(img/bg.png) repeat" sets all at once; background-color
 * and background-image set one part.
 */
public class CSSBackground extends CSSAttribute {
	/**
	 * A null part means it was not given, so override keeps the current value of that part.
	 */
	private Integer color;
	private String path;
	private CSSUnitValue width;
	private CSSUnitValue height;
	private CSSUnitValue positionX;
	private CSSUnitValue positionY;
	private Shader.TileMode tileMode;

	@Override
	public void setupValue(String value) {
		super.setupValue(value);
		// A null value, and also any part the new text does not name, leaves the earlier parts as
		// they were.
		if (this.value == null) return;
		// Splits on whitespace that is not inside parentheses, so "#336699 url(img/bg.png) repeat"
		// gives three tokens and "url(my img.png)" stays one.
		for (String token : this.value.split("\\s+(?![^(]*\\))")) {
			if (token.startsWith("url(")) {
				path = CSSBackgroundImage.parsePath(token);
			} else if ("repeat".equalsIgnoreCase(token)) {
				tileMode = Shader.TileMode.REPEAT;
			} else if (parseColor(token) != null) {
				color = parseColor(token);
			}
		}
	}

	/**
	 * Takes every part the other background sets.
	 */
	@Override
	public void override(ICSSAttribute attribute) {
		// Unlike the base override, an attribute of another type is ignored rather than re-parsed.
		if (!(attribute instanceof CSSBackground)) return;
		CSSBackground other = (CSSBackground) attribute;
		if (other.color != null) color = other.color;
		if (other.path != null) path = other.path;
		if (other.width != null) width = other.width;
		if (other.height != null) height = other.height;
		if (other.positionX != null) positionX = other.positionX;
		if (other.positionY != null) positionY = other.positionY;
		if (other.tileMode != null) tileMode = other.tileMode;
	}

	@Override
	public String getValue() {
		// Example: color 0xFF336699 with path img/bg.png gives "#FF336699 url(img/bg.png)". A
		// color alone leaves a trailing space, and the tile mode is not included.
		return (color == null ? "" : String.format("#%08X ", color)) + (path == null ? "" : "url(" + path + ")");
	}

	@Override
	public void applyTo(CSSStyle style, View view) {
		Drawable image = null;
		if (path != null) {
			// The image is opened and decoded from the assets on every applyTo call. A missing
			// file, or one that BitmapFactory cannot decode, leaves only the color.
			try (InputStream in = view.getContext().getAssets().open(path)) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					BitmapDrawable bitmapDrawable = new BitmapDrawable(view.getResources(), bitmap);
					if (tileMode != null) {
						// When "repeat" was not given, tileMode is null and the bitmap is not
						// tiled.
						bitmapDrawable.setTileModeXY(tileMode, tileMode);
					}
					image = bitmapDrawable;
				}
			} catch (IOException e) {
				image = null;
			}
		}
		Drawable colorDrawable = color == null ? null : new ColorDrawable(color);
		if (image != null && colorDrawable != null) {
			// LayerDrawable draws its layers in array order, so the color lies beneath and shows
			// through the transparent parts of the image.
			CSSUtil.setViewBackground(view, new LayerDrawable(new Drawable[] {colorDrawable, image}));
		} else if (image != null || colorDrawable != null) {
			CSSUtil.setViewBackground(view, image != null ? image : colorDrawable);
		}
	}

	public Integer getColor() { return color; }
	public void setColor(Integer color) { this.color = color; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public CSSUnitValue getWidth() { return width; }
	public void setWidth(CSSUnitValue width) { this.width = width; }
	public CSSUnitValue getHeight() { return height; }
	public void setHeight(CSSUnitValue height) { this.height = height; }
	public CSSUnitValue getPositionX() { return positionX; }
	public void setPositionX(CSSUnitValue positionX) { this.positionX = positionX; }
	public CSSUnitValue getPositionY() { return positionY; }
	public void setPositionY(CSSUnitValue positionY) { this.positionY = positionY; }
	public Shader.TileMode getTileMode() { return tileMode; }
	public void setTileMode(Shader.TileMode tileMode) { this.tileMode = tileMode; }
}
