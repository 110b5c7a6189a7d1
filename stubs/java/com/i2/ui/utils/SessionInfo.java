// Stand-in for the page framework's session information of a state (com.i2.ui.utils), which a
// results grid may write; here only a parameter type.
package com.i2.ui.utils;

public class SessionInfo {
}
