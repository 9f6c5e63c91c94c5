// Stand-in for com.linkedin.android.spyglass:spyglass (mentions in an EditText), which no registry
// serves here. The text being typed as a possible mention: the whole token and its keywords (the token less
// an explicit leading character such as '@').
package com.linkedin.android.spyglass.tokenization;

public class QueryToken {
    private final String tokenString;
    private final char explicitChar;

    public QueryToken(String tokenString) {
        this(tokenString, (char) 0);
    }

    public QueryToken(String tokenString, char explicitChar) {
        this.tokenString = tokenString;
        this.explicitChar = explicitChar;
    }

    public String getTokenString() {
        return tokenString;
    }

    public String getKeywords() {
        return explicitChar != 0 && tokenString.length() > 0 && tokenString.charAt(0) == explicitChar
                ? tokenString.substring(1) : tokenString;
    }

    public char getExplicitChar() {
        return explicitChar;
    }

    public boolean isExplicit() {
        return explicitChar != 0;
    }
}
