// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): visits a mapping by its kind. Each visit method
// falls back on the one of the more general kind, down to visit_Mapping, which does nothing.
package com.calnera.vplm.m1mapping;

public class MappingVisitor {
	public void visit_Mapping(Mapping mapping) {
	}

	public void visit_Mapping_VPLM_ENTITY(Mapping_VPLM_ENTITY mapping) {
		visit_Mapping(mapping);
	}

	public void visit_Mapping_VPLM_CLASS(Mapping_VPLM_CLASS mapping) {
		visit_Mapping_VPLM_ENTITY(mapping);
	}

	public void visit_Mapping_VPLM_CLASS_EXTERNAL(Mapping_VPLM_CLASS_EXTERNAL mapping) {
		visit_Mapping_VPLM_ENTITY(mapping);
	}

	public void visit_Mapping_VPLM_EXTENSION(Mapping_VPLM_EXTENSION mapping) {
		visit_Mapping_VPLM_ENTITY(mapping);
	}

	public void visit_Mapping_VPLM_REL(Mapping_VPLM_REL mapping) {
		visit_Mapping_VPLM_ENTITY(mapping);
	}

	public void visit_Mapping_VPLM_REL_ITF(Mapping_VPLM_REL_ITF mapping) {
		visit_Mapping_VPLM_ENTITY(mapping);
	}

	public void visit_Mapping_VPLM_ATTRIBUTE(Mapping_VPLM_ATTRIBUTE mapping) {
		visit_Mapping(mapping);
	}

	public void visit_Mapping_VPLM_SIMPLE(Mapping_VPLM_SIMPLE mapping) {
		visit_Mapping_VPLM_ATTRIBUTE(mapping);
	}

	public void visit_Mapping_VPLM_SIMPLE_BASIC(Mapping_VPLM_SIMPLE_BASIC mapping) {
		visit_Mapping_VPLM_ATTRIBUTE(mapping);
	}

	public void visit_Mapping_VPLM_SIMPLE_CONSTANT(Mapping_VPLM_SIMPLE_CONSTANT mapping) {
		visit_Mapping_VPLM_ATTRIBUTE(mapping);
	}

	public void visit_Mapping_VPLM_BASIC_CONCAT(Mapping_VPLM_BASIC_CONCAT mapping) {
		visit_Mapping(mapping);
	}

	public void visit_Mapping_VPLM_RELATIONSHIP(Mapping_VPLM_RELATIONSHIP mapping) {
		visit_Mapping(mapping);
	}

	public void visit_Mapping_VPLM_RELATIONSHIP_END(Mapping_VPLM_RELATIONSHIP_END mapping) {
		visit_Mapping(mapping);
	}

	public void visit_Mapping_VPLM_CBP_SR(Mapping_VPLM_CBP_SR mapping) {
		visit_Mapping(mapping);
	}
}
