/*
 * Builds a small scene from XML with XMLSceneViewBuilder, loads a stylesheet into CSSEngine,
 * applies it to the view tree, and checks the cascade through text colors and the button
 * background. Label t matches the type, class and id rules; u matches only type and class; v
 * matches only type. Each must therefore show its most specific rule: blue, green and red. The
 * button:active rule must become a pressed state of the background drawable, so pressing the
 * button swaps its current drawable from red to blue.
 */
package com.valrabex.cssengine;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import co.midalor.xmlscene.util.XMLSceneUtils;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CSSEngineTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rulesApplyByTypeThenClassThenIdAndActiveStateShowsWhenPressed() throws Exception {
        String xml = "<scene><label id=\"t\" class=\"title\"/><label id=\"u\" class=\"title\"/><label id=\"v\"/>"
                + "<button id=\"b\" text=\"B\"/></scene>";
        View root = XMLSceneViewBuilder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null, null)
                .build(context, null).view;
        CSSEngine engine = new CSSEngine();
        // An empty sheet is loaded before the real rules, so the test also covers empty input.
        engine.loadFromString("");
        // Written in the reverse of the cascade order: the order in the file must not matter.
        engine.loadFromString("#t { color: #0000ff; }\n.title { color: #00ff00; }\nlabel { color: #ff0000; }\n"
                + "button { background-color: #ff0000; }\nbutton:active { background-color: #0000ff; }");
        engine.apply(root);

        assertEquals(Color.BLUE, ((TextView) XMLSceneUtils.findXMLViewById(root, "t")).getCurrentTextColor());
        assertEquals(Color.GREEN, ((TextView) XMLSceneUtils.findXMLViewById(root, "u")).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) XMLSceneUtils.findXMLViewById(root, "v")).getCurrentTextColor());

        View button = XMLSceneUtils.findXMLViewById(root, "b");
        Drawable background = button.getBackground();
        // getCurrent() gives the drawable for the view's present state; unpressed, that is the
        // plain red background.
        assertEquals(Color.RED, ((ColorDrawable) background.getCurrent()).getColor());
        button.setPressed(true);
        assertEquals(Color.BLUE, ((ColorDrawable) background.getCurrent()).getColor());
    }
}
