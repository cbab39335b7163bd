/*
 * Drives VersionControlServices directly on a context opened from s5_core.mql. A repository is
 * created with its first branch; staging entries name a branch and a repository and carry PIDs;
 * checkin, commit, checkout and branch move content and commit ids between those entries and the
 * stored rows. Commit writes the new commit id back into each entry's parent commit id. The tests
 * use that id as the branch head, both for branching and for linking the next commit to its
 * parent. Each test opens its own context in the temp directory.
 */
package com.calnera.vplm.versioning;

import static com.calnera.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;
import matrix.util.MatrixException;

/** Version-control repositories kept in the kernel's flat tables (vplm.versioning.VersionControlServices). */
class VersionControlServicesTest {

	/**
	 * Two PIDs used as staged content; checkout must return them in this order.
	 */
	private static final String ROOT = "11111111111111111111111111111111", CHILD = "22222222222222222222222222222222";

	@TempDir
	Path dir;

	@Test
	void commitsTheStagedContentAndChecksItOut() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		// The returned list holds the repository id, then the main branch id.
		List<String> ids = VersionControlServices.initRepository(ctx, "Repo1", "Products", "main");
		String repo = ids.get(0), main = ids.get(1);
		assertEquals(Map.of(repo, "Repo1"), VersionControlServices.getRepositories(ctx));

		StagingEntry staged = new StagingEntry(main, repo);
		staged.setAddedPIDs(List.of(ROOT, CHILD));
		// Checkin records the added PIDs; the two commits that follow, with nothing newly staged,
		// still give two commits chained by parent.
		VersionControlServices.checkin(ctx, Set.of(staged));
		VersionControlServices.commit(ctx, Set.of(staged), "first");
		VersionControlServices.commit(ctx, Set.of(staged), "second");

		List<CommitEntry> commits = VersionControlServices.getRepoIterations(ctx, repo);
		assertEquals(2, commits.size());
		CommitEntry first = commits.stream().filter(c -> "first".equals(c.getComment())).findFirst().get();
		CommitEntry second = commits.stream().filter(c -> "second".equals(c.getComment())).findFirst().get();
		// The second commit's parent is the first commit, and it lies on main.
		assertEquals(first.getCommitId(), second.getParentCommitId());
		assertEquals(main, second.getBranchId());

		// a new session on the branch finds the head commit and the content
		StagingEntry out = new StagingEntry(main, repo);
		// A fresh entry has no parent; checkout fills it with the branch head and the committed
		// content.
		VersionControlServices.checkout(ctx, Set.of(out));
		assertEquals(second.getCommitId(), out.getParentCommitId());
		assertEquals(List.of(ROOT, CHILD), out.getContent());

		// a branch from the head starts its staging there
		String dev = VersionControlServices.branch(ctx, repo, main, second.getCommitId(), "dev", "try");
		StagingEntry onDev = new StagingEntry(dev, repo);
		VersionControlServices.checkout(ctx, Set.of(onDev));
		assertEquals(second.getCommitId(), onDev.getParentCommitId());
		// One staging entry per branch: main's and dev's.
		assertEquals(2, VersionControlServices.getRepoStagingEntries(ctx, repo).size());
	}

	@Test
	void aCommitOfTwoBranchesGivesEachBranchItsOwnCommit() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		List<String> ids = VersionControlServices.initRepository(ctx, "Repo1", "Products", "main");
		String repo = ids.get(0), main = ids.get(1);
		StagingEntry onMain = new StagingEntry(main, repo);
		// Commits without any checkin; onMain still gets the new commit id, which the branch call
		// uses.
		VersionControlServices.commit(ctx, Set.of(onMain), "first");
		String dev = VersionControlServices.branch(ctx, repo, main, onMain.getParentCommitId(), "dev", "try");
		StagingEntry onDev = new StagingEntry(dev, repo);
		// One call commits both branches, and each gets its own commit, making three distinct
		// commits in total.
		VersionControlServices.commit(ctx, Set.of(onMain, onDev), "both");

		assertNotEquals(onMain.getParentCommitId(), onDev.getParentCommitId());
		assertEquals(3, VersionControlServices.getRepoIterations(ctx, repo).stream().map(CommitEntry::getCommitId).distinct().count());
		// main's branch, its two commits and staging, with dev's branch, commit and staging after the first commit
		assertEquals(7, VersionControlServices.getIterationGraph(ctx, repo).build().size());
	}

	@Test
	void refusesMissingNamesAndIgnoresUnknownBranches() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		// An empty repository name is refused with this message, a null repository id makes
		// getRepoIterations throw, and the failed init leaves no repository.
		MatrixException e = assertThrows(MatrixException.class, () -> VersionControlServices.initRepository(ctx, "", "Products", "main"));
		assertTrue(e.getMessage().contains("RepoName is null or empty"), e.getMessage());
		assertThrows(MatrixException.class, () -> VersionControlServices.getRepoIterations(ctx, null));
		assertTrue(VersionControlServices.getRepositories(ctx).isEmpty());

		// a branch without a staging row has nothing to commit
		List<String> ids = VersionControlServices.initRepository(ctx, "Repo1", "", "main");
		StagingEntry unknown = new StagingEntry("NoSuchBranch", ids.get(0));
		// For a branch unknown to the repository, commit returns without error, leaves the
		// iteration id null and records no commit.
		VersionControlServices.commit(ctx, Set.of(unknown), "nothing");
		assertNull(unknown.getIterationId());
		assertTrue(VersionControlServices.getRepoIterations(ctx, ids.get(0)).isEmpty());
	}
}
