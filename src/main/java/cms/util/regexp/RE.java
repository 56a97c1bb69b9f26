/*
 * Exposes jakarta-regexp's matcher as cms.util.regexp.RE, passing pattern and flags through
 * unchanged.
 */
package cms.util.regexp;

/**
 * The regular expressions of cms.util: jakarta-regexp's RE under this package's name.
 */
public class RE extends org.apache.regexp.RE {
    public RE(String pattern, int matchFlags) {
        super(pattern, matchFlags);
    }
}
