package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

/**
 * Determinate visual appearance of the views that are edited by the user ({@link android.widget.EditText}
 * ,{@link android.widget.AutoCompleteTextView} and {@link android.widget.MultiAutoCompleteTextView}).
 */
public class PAutocapitalizationTypeAttribute implements IXMLSceneAttribute
{
    // int with attr constant that appends to the view after init
    // changes android:inputType bit flags
    private Integer capitalizationType;

    public PAutocapitalizationTypeAttribute() {
        // nothing to do
    }

    @Override
    public void onPreBuildView( Context context, IXMLSceneConcreteViewBuilder builder, IXMLSceneConcreteViewBuilder parentBuilder ) {
        // nothing to do
    }

    @Override
    public void apply( Context context, XMLSceneViewBuilder xmlSceneViewBuilder ) {
        // nothing to do
    }

    /**
     * The flag is ORed into the current input type, so the existing class and flags are kept.
     * Capitalization bits are only ever added, never cleared. Only TextView and its subclasses are
     * affected.
     */
    @Override
    public void apply( BuildingResult buildingResult ) {
        if ( capitalizationType != null && buildingResult != null ) {

            View view = buildingResult.view;
            if ( view instanceof TextView ) {
                TextView textView = (TextView) view;
                int inputType = textView.getInputType() | capitalizationType;
                textView.setInputType( inputType );
            }
        }
    }

    /**
     * Names are matched case-insensitively. An empty or unknown name stores null, which makes
     * apply do nothing.
     */
    @Override
    public void setupValue( String value ) {
        if ( TextUtils.isEmpty( value ) ) {
            capitalizationType = null;
        }
        else {
            Type[] types = Type.values();
            for ( Type type : types ) {
                if ( type.typeName.equalsIgnoreCase( value ) ) {
                    capitalizationType = type.getCapitalizationType();
                    return;
                }
            }
            capitalizationType = null;
        }
    }

    /**
     * Available auto capitalization options.
     */
    private enum Type
    {

        /**
         * Returns the text class rather than a capitalization flag, so ORing it adds no
         * capitalization.
         */
        None( "none" ) { // makes no capitalizations
            @Override
            protected int getCapitalizationType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        },
        Words( "words" ) { // capitalizes the first letter of each word
            @Override
            protected int getCapitalizationType() {
                return InputType.TYPE_TEXT_FLAG_CAP_WORDS;
            }
        },
        Sentences( "sentences" ) { // capitalizes the first letter of each sentence
            @Override
            protected int getCapitalizationType() {
                return InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
            }
        },
        All( "all" ) { // makes all letters uppercase
            @Override
            protected int getCapitalizationType() {
                return InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            }
        };

        // abstract method
        protected abstract int getCapitalizationType();

        // name of type
        private final String typeName;

        private Type( String typeName ) {
            this.typeName = typeName;
        }
    }
}
