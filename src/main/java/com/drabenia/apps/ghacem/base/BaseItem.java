/*
 * Serializable model of a list row holding an id, title, description, image string and drawable
 * resource id. Its static valueOf methods copy only title, description and image by reflection.
 * The copy runs between a BaseItem and any class that declares fields with those exact names, in
 * either direction or across a whole list. equals compares ids alone.
 */
package com.drabenia.apps.ghacem.base;

import com.drabenia.apps.ghacem.base.exceptions.CompatibleTypeCastException;
import com.drabenia.apps.ghacem.base.exceptions.ListCastException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BaseItem implements Serializable {
    private int id;
    private String title;
    private String description;
    private String image;
    private int drawable_image;
    private String link;
    private String updated_at;

    /**
     * Field names matched by reflection in both directions; renaming these fields here or in a
     * converted class makes valueOf throw CompatibleTypeCastException.
     */
    private static class FIELDS{
        static final String DESCRIPTION="description";
        static final String TITLE="title";
        static final String IMAGE="image";
    }
    public BaseItem(int id, String title, String description, int drawable_image){
        this.id=id;
        this.title=title;
        this.description=description;
        this.drawable_image=drawable_image;
    }
    public BaseItem(int id,String title){
        this.id=id;
        this.title=title;
    }

    public int getDrawable_image() {
        return drawable_image;

    }

    public void setDrawable_image(int drawable_image) {
        this.drawable_image = drawable_image;
    }

    public BaseItem(int id,String title,String description){
        this.id=id;
        this.title=title;
        this.description=description;
    }

    public BaseItem(int id, String title, String description, String image) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image=image;
    }

    public BaseItem(String title,String description){
        // The cast applies to currentTimeMillis alone, keeping its low 32 bits, and the sum may
        // wrap. A Random with the fixed seed 200 returns the same first nextInt each time, so
        // items made in the same millisecond share an id.
        this.id= (int) System.currentTimeMillis() + new Random(200).nextInt();
        this.title=title;
        this.description=description;
    }
    public BaseItem(String title,String description, String image){
        this.title=title;
        this.description=description;
        this.image=image;
    }

    public BaseItem() {
    }

    public static <T> T valueOf(BaseItem baseItem, Class<T> type) throws CompatibleTypeCastException{
        Object obj=null;
        try {
            // Needs an accessible no-argument constructor. If creation fails, the stack trace is
            // printed and CompatibleTypeCastException is thrown.
            obj=type.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (obj==null)throw new CompatibleTypeCastException();
        try {
            // getDeclaredField looks only at the exact class given, so a subclass that does not
            // redeclare these fields leads to CompatibleTypeCastException.
            Field finTitle=baseItem.getClass().getDeclaredField(FIELDS.TITLE);
            Field finDescription=baseItem.getClass().getDeclaredField(FIELDS.DESCRIPTION);
            Field finImage=baseItem.getClass().getDeclaredField(FIELDS.IMAGE);
            Field foutTitle=type.getDeclaredField(FIELDS.TITLE);
            Field foutDescription=type.getDeclaredField(FIELDS.DESCRIPTION);
            Field foutImage=type.getDeclaredField(FIELDS.IMAGE);
            finTitle.setAccessible(true);
            finDescription.setAccessible(true);
            finImage.setAccessible(true);

             foutTitle.setAccessible(true);
             foutDescription.setAccessible(true);
             foutImage.setAccessible(true);

            // A non-null value becomes a String by concatenation and null stays null, so the
            // target fields must be String-typed. For any other field type, set throws
            // IllegalArgumentException, which is not converted here.
            foutTitle.set(obj, finTitle.get(baseItem)==null?null:""+finTitle.get(baseItem));
            foutDescription.set(obj, finDescription.get(baseItem)==null?null:""+finDescription.get(baseItem));
            foutImage.set(obj, finImage.get(baseItem)==null?null:""+finImage.get(baseItem));


            return (T)obj;
        } catch (NoSuchFieldException e) {
            throw new CompatibleTypeCastException();
        } catch (IllegalAccessException e) {
            throw new CompatibleTypeCastException();
        }
    }
    /**
     * Each element goes to valueOf(Object), since its static type is Object, even when it is a
     * BaseItem. Any exception ends the loop as ListCastException without its cause, and an empty
     * list gives an empty list.
     */
    public static List<BaseItem> valueOf(List<?> objs) throws ListCastException{
        List<BaseItem> baseItems=new ArrayList<>();
        for (Object obj: objs){
            try {
                baseItems.add(valueOf(obj));
            }catch (Exception e){
                throw new ListCastException();

            }
        }
       return baseItems;
    }
    public static BaseItem valueOf(Object obj) throws CompatibleTypeCastException{
        BaseItem baseItem=new BaseItem();
        try {
            // Source fields are cast to String, so a field of another type throws
            // ClassCastException. The result's id and drawable_image stay 0.
            Field finTitle=obj.getClass().getDeclaredField(FIELDS.TITLE);
            Field finDescription=obj.getClass().getDeclaredField(FIELDS.DESCRIPTION);
            Field finImage=obj.getClass().getDeclaredField(FIELDS.IMAGE);
            finTitle.setAccessible(true);
            finDescription.setAccessible(true);
            finImage.setAccessible(true);

            baseItem.setTitle((String) finTitle.get(obj));
            baseItem.setDescription((String) finDescription.get(obj));
            baseItem.setImage((String) finImage.get(obj));

            return baseItem;
        } catch (NoSuchFieldException e) {
            throw new CompatibleTypeCastException();
        } catch (IllegalAccessException e) {
            throw new CompatibleTypeCastException();
        }

    }


    public int getId() {
        return id;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Overloads rather than overrides equals(Object), so collection lookups keep using identity.
     * Only calls with a BaseItem-typed argument compare ids, and a null argument throws
     * NullPointerException.
     */
    public boolean equals(BaseItem item){
        return item.getId()==id;
    }
}
