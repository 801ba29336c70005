// Stand-in for Google User Messaging Platform (consent) SDK: FormError, a type the Mono peers only pass on.
package com.google.android.ump;

public class FormError {
}
