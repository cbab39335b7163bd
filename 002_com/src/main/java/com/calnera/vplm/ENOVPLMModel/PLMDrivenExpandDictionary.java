/*
 * Catalogs, per kind of entity, the relations an expand step can follow, each a shared static
 * ENOVDrivenExpandStepRelation built from a number and a name. Every nested kind extends Entity,
 * so its own relations sit beside Entity's inherited pointing relations, reachable through the
 * subclass name by static field inheritance. Private constructors keep the outer class and each
 * kind from being instantiated, and stop nested kinds from being extended outside this file.
 */
package com.calnera.vplm.ENOVPLMModel;

public abstract class PLMDrivenExpandDictionary {

  private PLMDrivenExpandDictionary() {
  }

  /**
   * Its protected constructor is the one the nested kinds below call; they in turn make theirs
   * private.
   */
  public static abstract class Entity {
    protected Entity() {
    }

    public static final ENOVDrivenExpandStepRelation rPointingConnections = new ENOVDrivenExpandStepRelation(
        3, "V_SRs");

    public static final ENOVDrivenExpandStepRelation rPointingPorts = new ENOVDrivenExpandStepRelation(
        3, "V_SR");

    public static final ENOVDrivenExpandStepRelation rPointingRepresentations = new ENOVDrivenExpandStepRelation(
        3, "V_PathRelations");

    /**
     * rPointingConnections, rPointingInstances and rPointingRepInstances are three separate
     * objects built with the same arguments.
     */
    public static final ENOVDrivenExpandStepRelation rPointingInstances = new ENOVDrivenExpandStepRelation(
        3, "V_SRs");

    public static final ENOVDrivenExpandStepRelation rPointingRepInstances = new ENOVDrivenExpandStepRelation(
        3, "V_SRs");

  }

  /**
   * Its four relations repeat CoreRepReference's arguments exactly; the two classes differ only by
   * CoreRepReference's rPointedEntities.
   */
  public static abstract class CoreReference extends Entity {
    private CoreReference() {
    }

    public static final ENOVDrivenExpandStepRelation rParentInstances = new ENOVDrivenExpandStepRelation(
        1, "V_ParentInstances");

    public static final ENOVDrivenExpandStepRelation rChildrenInstances = new ENOVDrivenExpandStepRelation(
        1, "V_ChildrenInstances");

    public static final ENOVDrivenExpandStepRelation rConnections = new ENOVDrivenExpandStepRelation(
        1, "V_Connections");

    public static final ENOVDrivenExpandStepRelation rPorts = new ENOVDrivenExpandStepRelation(
        1, "V_Ports");
  }

  public static abstract class CoreRepReference extends Entity {
    private CoreRepReference() {
    }

    public static final ENOVDrivenExpandStepRelation rParentInstances = new ENOVDrivenExpandStepRelation(
        1, "V_ParentInstances");

    public static final ENOVDrivenExpandStepRelation rChildrenInstances = new ENOVDrivenExpandStepRelation(
        1, "V_ChildrenInstances");

    public static final ENOVDrivenExpandStepRelation rConnections = new ENOVDrivenExpandStepRelation(
        1, "V_Connections");

    public static final ENOVDrivenExpandStepRelation rPorts = new ENOVDrivenExpandStepRelation(
        1, "V_Ports");

    /**
     * Uses the same relation name as Entity.rPointingRepresentations, but with the number 2
     * instead of 3.
     */
    public static final ENOVDrivenExpandStepRelation rPointedEntities = new ENOVDrivenExpandStepRelation(
        2, "V_PathRelations");
  }

  /**
   * CoreInstance and CoreRepInstance declare identical relations.
   */
  public static abstract class CoreInstance extends Entity {
    private CoreInstance() {
    }

    public static final ENOVDrivenExpandStepRelation rOwner = new ENOVDrivenExpandStepRelation(
        1, "V_Owner");

    public static final ENOVDrivenExpandStepRelation rInstanceOf = new ENOVDrivenExpandStepRelation(
        1, "V_InstanceOf");

    public static final ENOVDrivenExpandStepRelation rPointedEntities = new ENOVDrivenExpandStepRelation(
        2, "V_SRs");
  }

  public static abstract class CoreRepInstance extends Entity {
    private CoreRepInstance() {
    }

    public static final ENOVDrivenExpandStepRelation rOwner = new ENOVDrivenExpandStepRelation(
        1, "V_Owner");

    public static final ENOVDrivenExpandStepRelation rInstanceOf = new ENOVDrivenExpandStepRelation(
        1, "V_InstanceOf");

    public static final ENOVDrivenExpandStepRelation rPointedEntities = new ENOVDrivenExpandStepRelation(
        2, "V_SRs");
  }

  public static abstract class Connection extends Entity {
    private Connection() {
    }

    public static final ENOVDrivenExpandStepRelation rOwner = new ENOVDrivenExpandStepRelation(
        1, "V_Owner");

    public static final ENOVDrivenExpandStepRelation rPointedEntities = new ENOVDrivenExpandStepRelation(
        2, "V_SRs");

  }

  public static abstract class Port extends Entity {
    private Port() {
    }

    public static final ENOVDrivenExpandStepRelation rOwner = new ENOVDrivenExpandStepRelation(
        1, "V_Owner");

    /**
     * Port uses the singular name, matching Entity.rPointingPorts, where Connection uses the
     * plural.
     */
    public static final ENOVDrivenExpandStepRelation rPointedEntities = new ENOVDrivenExpandStepRelation(
        2, "V_SR");
  }

  /**
   * Adds no relations of its own; within this file the name Class refers to this type and shadows
   * java.lang.Class.
   */
  public static abstract class Class extends Entity {
    private Class() {
    }
  }

  public static abstract class RelationClass extends Entity {
    private RelationClass() {
    }

    /**
     * rFrom and rTo are the only relations whose names lack the V_ prefix.
     */
    public static final ENOVDrivenExpandStepRelation rFrom = new ENOVDrivenExpandStepRelation(
        1, "from");

    public static final ENOVDrivenExpandStepRelation rTo = new ENOVDrivenExpandStepRelation(
        1, "to");
  }
}
