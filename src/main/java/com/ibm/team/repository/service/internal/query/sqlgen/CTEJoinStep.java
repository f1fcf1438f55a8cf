package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.db.util.JazzStringBuilder;

/**
 * Joins an order-by pivot table to the root: a common table expression of the query or, where the
 * database has none, the pivot query inlined. Its rows join on the pivot table's join column.
 */
public class CTEJoinStep extends AbstractJoinStep {

	private final OrderByPivotTable fPivotTable;

	private final String fRootJoinColumn;

	/**
	 * @param rootJoinColumn the qualified column of the root table the pivot rows join to
	 */
	public CTEJoinStep(IMappingService mappingService, IJoinStep root, OrderByPivotTable pivotTable, String alias, String rootJoinColumn) {
		super(mappingService);
		previous(root);
		alias(alias);
		path(pivotTable.cteTable());
		fPivotTable = pivotTable;
		fRootJoinColumn = rootJoinColumn;
		markInclusion();
	}

	public OrderByPivotTable pivotTable() {
		return fPivotTable;
	}

	@Override
	public void tableOn(JazzStringBuilder b) throws InternalRepositoryException {
		if (fPivotTable.inlinedQuery() != null) {
			b.parens(fPivotTable.inlinedQuery());
		} else {
			b.append(fPivotTable.cteTable());
		}
		b.space().append(alias());
	}

	@Override
	public void joinConditionOn(JazzStringBuilder b) throws InternalRepositoryException {
		b.append(alias()).append(DOT).append(fPivotTable.joinColumn()).append(EQUALS).append(fRootJoinColumn);
	}
}
