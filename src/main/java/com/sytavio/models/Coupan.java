/*
 * Plain record of id, type, message and title; id defaults to -1.
 */
package com.sytavio.models;

public class Coupan {
    public int id = -1;
    public String type = "";
    public String message = "";
    public String title = "";


}
