package lu.valbetra.flexycontent.swing;

import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * A drop target that takes no drags and no drops. It lets a component that implements
 * Autoscroll get the auto-scrolling of its DropTarget while something is dragged over it.
 */
public class CustomDropTarget extends DropTarget {

    public CustomDropTarget(Component component) {
        super(component, new DropTargetAdapter() {
            public void dragEnter(DropTargetDragEvent event) {
                // Rejecting keeps the no-drop cursor, while DropTarget's own autoscroll support
                // still runs for Autoscroll components.
                event.rejectDrag();
            }

            public void dragOver(DropTargetDragEvent event) {
                event.rejectDrag();
            }

            public void drop(DropTargetDropEvent event) {
                event.rejectDrop();
            }
        });
    }

}
