// Stand-in for the page framework: the base of a component that shows the notes of an object.
package com.i2.ui.excalibur;

public abstract class NotesComponent extends DefaultExcaliburComponent {

    public ExcaliburConfigData getConfigDataSource() {
        if (_configData == null)
            _configData = new NotesConfigData(this);
        return _configData;
    }
}
