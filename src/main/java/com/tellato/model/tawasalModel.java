package com.tellato.model;

/**
 * The contact page: a title and HTML content, like the about page.
 */
public class tawasalModel extends AboutUsModel {
}
