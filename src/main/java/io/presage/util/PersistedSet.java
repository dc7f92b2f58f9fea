package io.presage.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class PersistedSet implements Set<String> {
    
    private Context context;
    
    private String preferenceKey;
    
    public PersistedSet(final Context context, final String key) {
        this.context = context;
        this.preferenceKey = key;
    }
    
    public boolean addPersisted(final String value) {
        SharedPreferences preferences =
                this.context.getSharedPreferences("PERSISTED_SETS", Context.MODE_PRIVATE);
        Set<String> set =
                preferences.getStringSet(this.preferenceKey, null);
        
        if (set == null) {
            set = new HashSet<String>();
        } else {
            // The stored instance must not be modified in place.
            set = new HashSet<String>(set);
        }
        
        boolean changed = set.add(value);
        
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(this.preferenceKey, set);
        editor.commit();
        
        return changed;
    }

    @Override
    public boolean add(final String object) {
        return this.addPersisted(object);
    }

    @Override
    public boolean addAll(final Collection<? extends String> collection) {
        SharedPreferences preferences =
                this.context.getSharedPreferences("PERSISTED_SETS", Context.MODE_PRIVATE);
        Set<String> set =
                preferences.getStringSet(this.preferenceKey, null);
        
        if (set == null) {
            set = new HashSet<String>();
        } else {
            set = new HashSet<String>(set);
        }
        
        boolean changed = set.addAll(collection);
        
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(this.preferenceKey, set);
        editor.commit();
        
        return changed;
    }

    @Override
    public void clear() {
        SharedPreferences preferences =
                this.context.getSharedPreferences("PERSISTED_SETS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(this.preferenceKey, null);
        editor.commit();
    }

    @Override
    public boolean contains(final Object object) {
        SharedPreferences preferences =
                this.context.getSharedPreferences("PERSISTED_SETS", Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet(this.preferenceKey, null);
        
        if (set != null) {
            return set.contains(object);
        }
        
        return false;
    }

    @Override
    public boolean containsAll(
            final Collection<?> collection) {
        SharedPreferences preferences =
                this.context.getSharedPreferences("PERSISTED_SETS", Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet(this.preferenceKey, null);
        
        if (set != null) {
            return set.containsAll(collection);
        }
        
        return false;
    }

    @Override
    public boolean isEmpty() {
        SharedPreferences preferences =
                this.context.getSharedPreferences("PERSISTED_SETS", Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet(this.preferenceKey, null);
        
        if (set == null) {
            return true;
        } else {
            return set.isEmpty();
        }
    }

    @Override
    public Iterator<String> iterator() {
        SharedPreferences preferences =
                this.context.getSharedPreferences("PERSISTED_SETS", Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet(this.preferenceKey, null);
        
        if (set != null) {
            return set.iterator();
        }
        
        return new HashSet<String>().iterator();
    }

    @Override
    public boolean remove(final Object object) {
        SharedPreferences preferences =
                this.context.getSharedPreferences("PERSISTED_SETS", Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet(this.preferenceKey, null);
        
        if (set != null) {
            set = new HashSet<String>(set);
        }
        
        if (set != null && set.remove(object)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet(this.preferenceKey, set);
            editor.commit();
            return true;
        }
        
        return false;
    }

    @Override
    public boolean removeAll(
            final Collection<?> collection) {
        SharedPreferences preferences =
                this.context.getSharedPreferences("PERSISTED_SETS", Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet(this.preferenceKey, null);
        
        if (set != null) {
            set = new HashSet<String>(set);
        }
        
        if (set != null && set.removeAll(collection)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet(this.preferenceKey, set);
            editor.commit();
            return true;
        }
        
        return false;
    }

    @Override
    public boolean retainAll(
            final Collection<?> collection) {
        SharedPreferences preferences =
                this.context.getSharedPreferences("PERSISTED_SETS", Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet(this.preferenceKey, null);
        
        if (set != null) {
            set = new HashSet<String>(set);
        }
        
        if (set != null && set.retainAll(collection)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet(this.preferenceKey, set);
            editor.commit();
            return true;
        }
        
        return false;
    }

    @Override
    public int size() {
        SharedPreferences preferences =
                this.context.getSharedPreferences("PERSISTED_SETS", Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet(this.preferenceKey, null);
        
        if (set != null) {
            return set.size();
        }
        
        return 0;
    }

    @Override
    public Object[] toArray() {
        SharedPreferences preferences =
                this.context.getSharedPreferences("PERSISTED_SETS", Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet(this.preferenceKey, null);
        
        if (set == null) {
            return new Object[0];
        } else {
            return set.toArray();
        }
    }

    @Override
    public <T> T[] toArray(final T[] array) {
        SharedPreferences preferences =
                this.context.getSharedPreferences("PERSISTED_SETS", Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet(this.preferenceKey, null);
        
        if (set != null) {
            return set.toArray(array);
        }
        
        return new HashSet<String>().toArray(array);
    }

}
