/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralrolio.zyh.net.json;

public class JsonService {


}
