package unnamed;

/**
 * Event: the scene lists in SceneDataModelManager changed and the views redraw them.
 */
public class SceneListViewUpdateModel {
}
