package com.tellato.model;

/**
 * Reply of get_categories_and_articles_list without parent_id: the same shape as kotobModel.
 */
public class CategoriesModel extends kotobModel {
}
