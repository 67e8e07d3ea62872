/*
 * Version-aware wrapper around a camera2 InputConfiguration held behind the InputConfigurationImpl
 * interface. wrap returns null for a null value or below API 23, and otherwise wraps the value in
 * the API 23 implementation. Equality, hashing and toString all delegate to that implementation
 * and so to the platform object.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;
import android.os.Build;

import java.util.Objects;

public final class InputConfigurationCompat
{
    public final InputConfigurationImpl impl;
    
    public InputConfigurationCompat(final InputConfigurationImpl impl) {
        this.impl = impl;
    }
    
    /**
     * Returns null rather than throwing, both for a null argument and below API 23, so callers
     * must handle null.
     */
    public static InputConfigurationCompat wrap(final Object value) {
        if (value == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < 23) {
            return null;
        }
        return new InputConfigurationCompat(new Api23InputConfiguration(value));
    }
    
    public Object getConfiguration() {
        return this.impl.getConfiguration();
    }
    
    public boolean equals(final Object o) {
        return o instanceof InputConfigurationCompat && this.impl.equals(((InputConfigurationCompat)o).impl);
    }
    
    public int hashCode() {
        return this.impl.hashCode();
    }
    
    public String toString() {
        return this.impl.toString();
    }
    
    public static final class Api23InputConfiguration implements InputConfigurationImpl
    {
        public final InputConfiguration inputConfiguration;
        
        public Api23InputConfiguration(final Object o) {
            // The value must be an InputConfiguration; any other object fails this cast with
            // ClassCastException.
            this.inputConfiguration = (InputConfiguration)o;
        }
        
        @Override
        public Object getConfiguration() {
            return this.inputConfiguration;
        }
        
        @Override
        public boolean equals(final Object o) {
            // Equal to any implementation whose getConfiguration result equals the wrapped object,
            // with Objects.equals handling nulls.
            return o instanceof InputConfigurationImpl && Objects.equals(this.inputConfiguration, ((InputConfigurationImpl)o).getConfiguration());
        }
        
        @Override
        public int hashCode() {
            return this.inputConfiguration.hashCode();
        }
        
        @Override
        public String toString() {
            return this.inputConfiguration.toString();
        }
    }
    
    public interface InputConfigurationImpl
    {
        Object getConfiguration();
    }
}
